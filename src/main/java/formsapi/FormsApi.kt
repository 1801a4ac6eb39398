package formsapi

import com.branelor.media.forms.provider.repository.api.models.SubmitFormResponse
import com.google.gson.internal.LinkedTreeMap
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Path

/** The forms service: a form's answers are posted under its key. */
internal interface FormsApi {
    @POST("v2/forms/{key}/submissions")
    suspend fun submitForm(@Path("key") key: String, @Body body: LinkedTreeMap<*, *>): SubmitFormResponse
}
