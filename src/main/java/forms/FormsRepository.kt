package forms

import androidx.annotation.StringRes
import app.auth.LoginRequest
import com.branelor.media.forms.ui.FormsState
import com.branelor.wmrhsd.R
import com.google.gson.internal.LinkedTreeMap
import formsapi.FormsApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import mathutils.Result
import retrofit2.HttpException
import users.UserRef
import java.io.IOException

/**
 * The forms v1 service: a section's form by id, and its answers sent to the form's own address
 * (the form-submission request, app.auth.LoginRequest kind 1).
 */
class FormsRepository internal constructor(private val mapper: UserRef, @JvmField internal val api: FormsApi) {

    /** The form as [FormsState.Success], or a failed request with the message to show. */
    fun getForm(id: Long): Flow<FormRequest> = flow {
        emit(
            try {
                FormRequest(FormsState.Success(mapper.toForm(api.getForm(id))), null)
            } catch (e: HttpException) {
                FormRequest(null, RequestError(R.string.form_not_found))
            } catch (e: IOException) {
                FormRequest(null, RequestError(R.string.something_went_wrong_try_again))
            }
        )
    }

    /** Posts [body] to [url]: loading, then the sent answers' success or failure. */
    fun submitFormResponse(body: MutableMap<String?, Any?>, url: String): Flow<Result<Any?>> =
        LoginRequest(this, url, body as LinkedTreeMap<*, *>, 1).resultFlow
}

/** One answer of the forms service: [dataIfSuccess] when it succeeded, else [errorIfFailed]. */
class FormRequest(val dataIfSuccess: Any?, val errorIfFailed: RequestError?) {
    val isSuccessful: Boolean get() = errorIfFailed == null
}

class RequestError(@StringRes val errorCauseResourceId: Int?)
