/*
 * getBrand's API call returns the body itself, so an HTTP error arrives as an HttpException, not
 * as a response; the flow emits exactly one result.
 */
package repositories

import app.forms.FormsV2API
import formsinfo.QuestionAnswerResult
import java.io.IOException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import mathutils.AuthResultFailure
import mathutils.ResourceSuccess
import mathutils.Result
import retrofit2.HttpException

/** The brand a form is shown with (header colour, picture and name). */
class BrandRepository(private val api: FormsV2API) {
    fun getBrand(brandId: String): Flow<Result<QuestionAnswerResult?>> = flow {
        val result: Result<QuestionAnswerResult?> = try {
            val brand = api.getBrand(brandId)
            // The id, colour and name default to empty strings, while the image URL is passed on
            // as it is, null included.
            ResourceSuccess(
                QuestionAnswerResult(brand.id.orEmpty(), brand.color.orEmpty(), brand.imageUrl, brand.name.orEmpty())
            )
        } catch (e: HttpException) {
            // Keeps the HTTP status code and its reason phrase.
            AuthResultFailure(null, e.code(), e.message())
        } catch (e: IOException) {
            AuthResultFailure(null, -1, e.message)
        }
        emit(result)
    }
}
