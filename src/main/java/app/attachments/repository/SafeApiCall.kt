package app.attachments.repository

import mathutils.AuthResultFailure
import mathutils.ResourceSuccess
import mathutils.Result
import retrofit2.Response
import kotlin.coroutines.cancellation.CancellationException

/** Runs one service call: its body on success, else the HTTP status and message (-1 when the call failed). */
object SafeApiCall {
    suspend fun <T> call(block: suspend () -> Response<T>): Result<T?> =
        try {
            val response = block()
            if (response.isSuccessful) {
                ResourceSuccess(response.body())
            } else {
                AuthResultFailure(null, response.code(), response.message())
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            AuthResultFailure(null, -1, e.message)
        }
}
