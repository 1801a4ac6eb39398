package repositories

import app.forms.FormsV2API
import com.branelor.media.formsv2.provider.domain.models.FormV2
import com.branelor.media.formsv2.provider.repository.models.FormsResponseDTO
import com.branelor.media.formsv2.provider.repository.models.SubmitFormBody
import java.io.IOException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import mathutils.AuthResultFailure
import mathutils.ResourceSuccess
import mathutils.Result
import retrofit2.HttpException

/** One form of the forms service: its questions, and the submission of its answers. */
class FormsV2Repository(private val api: FormsV2API) {

    /** The form with its questions (form elements). */
    suspend fun getForm(form: FormV2): FormsResponseDTO = api.getForm(form.id)

    /** Sends the answers; success carries the HTTP status, failure the error. */
    fun submitFormAnswers(formId: String, contextId: String?, body: SubmitFormBody): Flow<Result<Any?>> = flow {
        val result: Result<Any?> = try {
            val response = api.submitFormAnswers(formId, contextId, body)
            if (response.isSuccessful) ResourceSuccess(response.code())
            else AuthResultFailure(null, response.code(), response.message())
        } catch (e: IOException) {
            AuthResultFailure(null, -1, e.message)
        } catch (e: HttpException) {
            AuthResultFailure(null, e.code(), e.message())
        }
        emit(result)
    }
}
