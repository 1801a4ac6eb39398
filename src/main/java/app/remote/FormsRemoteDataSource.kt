/*
 * Fetches one page of forms that match a search and wraps them in a Result. HTTP, network and
 * other runtime errors become a failure with an empty list.
 */
package app.remote

import app.common.ResponseMapper
import app.forms.FormsV2API
import com.branelor.media.formsv2.provider.domain.models.FormV2
import java.io.IOException
import kotlin.coroutines.cancellation.CancellationException
import mathutils.AuthResultFailure
import mathutils.ResourceSuccess
import mathutils.Result
import retrofit2.HttpException

/** The forms service's list of forms, mapped to [FormV2]. */
class FormsRemoteDataSource(
    private val api: FormsV2API,
    private val mapper: ResponseMapper,
) {
    suspend fun getForms(page: Int, size: Int, search: String): Result<List<FormV2>> =
        try {
            ResourceSuccess(api.getForms(page, size, search).map(mapper::toFormV2))
        } catch (e: HttpException) {
            // HTTP errors keep their status code, and every other failure uses -1.
            AuthResultFailure(emptyList(), e.code(), e.message())
        } catch (e: IOException) {
            AuthResultFailure(emptyList(), -1, e.message)
        } catch (e: CancellationException) {
            // CancellationException is rethrown before the RuntimeException catch, which would
            // otherwise swallow it, so that a cancelled coroutine stops.
            throw e
        } catch (e: RuntimeException) {
            AuthResultFailure(emptyList(), -1, e.message)
        }
}
