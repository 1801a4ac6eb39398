package fetch

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import mathutils.AuthResultFailure
import mathutils.LoadingState
import mathutils.ResourceSuccess
import mathutils.Result
import retrofit2.Response

/**
 * One remote fetch turned into a flow of results: [LoadingState] first, then [ResourceSuccess] with
 * the [transform]ed body, or [AuthResultFailure] with [emptyResult] when the call fails.
 * Subclasses say what to fetch ([fetchRemote], a Retrofit call) and how to map it.
 */
abstract class FetchSource {

    /** Maps the response body (possibly null) to the result. */
    abstract fun transform(obj: Any?): Any?

    /** The result given with a failure. */
    abstract fun emptyResult(obj: Any?): Any?

    /** Runs the remote call; returns a Retrofit [Response] or the body itself. */
    abstract suspend fun fetchRemote(): Any?

    /** Whether the result is kept between fetches (only the last one is kept). */
    abstract fun isPersistent(): Boolean

    private var lastResult: Any? = null

    val flow: Flow<Result<Any?>>
        get() = flow {
            emit(LoadingState(if (isPersistent()) lastResult else null))
            emit(fetch())
        }

    /** Runs the fetch once and returns its outcome. */
    suspend fun fetch(): Result<Any?> =
        try {
            val response = fetchRemote()
            if (response is Response<*>) {
                if (response.isSuccessful) {
                    success(transform(response.body()))
                } else {
                    AuthResultFailure(emptyResult(null), response.code(), response.message())
                }
            } else {
                success(transform(response))
            }
        } catch (e: Exception) {
            if (e is kotlinx.coroutines.CancellationException) throw e
            AuthResultFailure(emptyResult(null), -1, e.message ?: e.javaClass.simpleName)
        }

    private fun success(value: Any?): Result<Any?> {
        if (isPersistent()) lastResult = value
        return ResourceSuccess(value)
    }
}
