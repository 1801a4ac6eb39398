/*
 * Passes each request down the interceptor chain unless disposed, wrapping the caller's callback.
 * It turns a successful HTTP response into a parsed result annotated with cache and HTTP context.
 * A parse failure closes the response and raises ApolloParseException, and a non-success status
 * raises ApolloHttpException.
 */
package app.analytics

import app.cache2.RecordNormalizer
import app.optional.FieldMapper
import app.query.model.FieldNode
import app.query.model.ParsedResponse
import app.query.model.ScalarAdapters
import com.apollographql.apollo.exception.ApolloHttpException
import com.apollographql.apollo.exception.ApolloParseException
import http.HttpResponse
import httpcontext.HttpExecutionContext
import interceptor.ApolloInterceptor
import interceptor.ApolloRequest
import interceptor.CallBack
import interceptor.InterceptorResponse
import java.util.concurrent.Executor
import loader.EnumCompanion
import app.prefs.ChainedCallBack
import app.prefs.ResponseParser

class CacheAwareInterceptor(
    val apolloStore: RecordNormalizer,
    val cacheResolver: FieldMapper,
    val responseNormalizer: ScalarAdapters,
    val logger: EnumCompanion
) : ApolloInterceptor {

    /**
     * Volatile so a dispose() on one thread is seen by intercept() on another; once it is true,
     * new requests are dropped without any callback.
     */
    @Volatile
    var disposed = false

    override fun intercept(
            request: ApolloRequest,
            chain: InterceptorChain,
            dispatcher: Executor,
            callBack: CallBack
    ) {
        if (disposed) return
        chain.proceed(request, dispatcher, ChainedCallBack(20, this, request, callBack))
    }

    fun parseResponse(operation: FieldNode, networkResponse: HttpResponse): InterceptorResponse {
        val apolloStore = this.apolloStore
        networkResponse.request.header("X-APOLLO-CACHE-KEY")
        // Only a successful response is parsed; any other status skips the try block and reaches
        // the ApolloHttpException at the end.
        if (networkResponse.isSuccessful()) {
            return try {
                val parser = ResponseParser(operation, cacheResolver, responseNormalizer, apolloStore)
                val httpContext = HttpExecutionContext(networkResponse)
                val parsed = parser.parse(networkResponse.body.source())
                val builder = parsed.toBuilder()
                // The result counts as cache-served whenever the HTTP layer supplied a cache
                // response alongside this one.
                builder.fromCache = networkResponse.cacheResponse != null
                // HTTP details are added to the parser's execution context rather than replacing
                // it.
                val executionContext = parsed.executionContext.plus(httpContext)
                builder.executionContext = executionContext
                val response = ParsedResponse(builder)
                response.data()
                InterceptorResponse(networkResponse, response, apolloStore.records())
            } catch (e: Exception) {
                val args = arrayOf<Any?>(operation.name().name())
                EnumCompanion.logError("Failed to parse network response for operation: %s", args)
                // Closing is best effort: a failure here is swallowed, so the caller still gets
                // the parse exception that wraps the original error.
                try {
                    networkResponse.close()
                } catch (ignore: Exception) {
                }
                throw ApolloParseException(e)
            }
        }
        throw ApolloHttpException(networkResponse)
    }

    override fun dispose() {
        disposed = true
    }
}
