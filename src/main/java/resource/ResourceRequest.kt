/*
 * Subclasses supply fetch, mapResponse and orDefault, and resultFlow chains them: the fetched
 * value is mapped, then passed through orDefault. Only HTTP and I/O errors become failures; any
 * other exception propagates through the flow.
 */
package resource

import com.google.gson.Gson
import com.google.gson.JsonObject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import mathutils.AuthResultFailure
import mathutils.LoadingState
import mathutils.ResourceSuccess
import mathutils.Result
import retrofit2.HttpException
import java.io.IOException

/**
 * A one-shot network request: [resultFlow] emits loading, then the mapped response as a success,
 * or a failure with the HTTP status and the service's message.
 */
abstract class ResourceRequest {

    abstract fun isCacheEnabled(): Boolean

    abstract fun mapResponse(response: Any?): Any?

    abstract fun orDefault(value: Any?): Any?

    abstract suspend fun fetch(): Any?

    val resultFlow: Flow<Result<Any?>>
        get() = flow {
            // Loading is always emitted first, so a collector sees it before any result.
            emit(LoadingState(null))
            val result: Result<Any?> = try {
                ResourceSuccess(orDefault(mapResponse(fetch())))
            } catch (e: HttpException) {
                // Keeps the status and prefers the message from the error body over the HTTP
                // reason.
                AuthResultFailure(null, e.code(), serviceMessage(e))
            } catch (e: IOException) {
                AuthResultFailure(null, -1, e.message)
            }
            emit(result)
        }

    /**
     * For example, an error body of {"message":"Not allowed"} gives "Not allowed". A body that is
     * not JSON, or that lacks the field, gives null, because every exception is swallowed. Reading
     * the error body consumes it.
     */
    private fun serviceMessage(e: HttpException): String? = try {
        Gson().fromJson(e.response()?.errorBody()?.string(), JsonObject::class.java)?.get("message")?.asString
    } catch (ex: Exception) {
        null
    }
}
