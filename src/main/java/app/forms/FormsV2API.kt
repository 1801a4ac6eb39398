/*
 * Retrofit endpoints for listing, reading and submitting forms and for reading a brand. The GET
 * calls return bodies directly, so a non-2xx status or a parse failure throws out of the suspend
 * call. Only the submission returns a Response, which leaves its status for the caller to check.
 */
package app.forms

import com.branelor.media.formsv2.provider.repository.models.BrandDTO
import com.branelor.media.formsv2.provider.repository.models.FormsResponseDTO
import com.branelor.media.formsv2.provider.repository.models.SubmitFormBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/** The forms service (JSON:API) on the stored base URL. */
interface FormsV2API {
    /**
     * The bracketed names are sent as query keys, so page 1 and size 20 give
     * page[number]=1&page[size]=20 plus the filter[search] text.
     */
    @GET("v2/forms")
    suspend fun getForms(
        @Query("page[number]") page: Int,
        @Query("page[size]") size: Int,
        @Query("filter[search]") search: String,
    ): List<FormsResponseDTO>

    @GET("v2/forms/{id}")
    suspend fun getForm(@Path("id") id: String): FormsResponseDTO

    /**
     * A null contextId leaves context_id out of the URL.
     */
    @POST("v2/forms/{id}/submissions")
    suspend fun submitFormAnswers(
        @Path("id") formId: String,
        @Query("context_id") contextId: String?,
        @Body body: SubmitFormBody,
    ): Response<Unit>

    @GET("v2/brands/{id}")
    suspend fun getBrand(@Path("id") id: String): BrandDTO
}
