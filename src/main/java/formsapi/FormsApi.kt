package formsapi

import com.branelor.media.forms.provider.repository.api.models.FormsRequestResponse
import com.branelor.media.forms.provider.repository.api.models.SubmitFormResponse
import com.google.gson.internal.LinkedTreeMap
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Url

/** The forms service: a form by id; its answers are posted to the form's own address. */
internal interface FormsApi {
    @GET("v1/forms/{id}")
    suspend fun getForm(@Path("id") id: Long): FormsRequestResponse

    @POST
    suspend fun submitForm(@Url key: String, @Body body: LinkedTreeMap<String, Any>): SubmitFormResponse
}
