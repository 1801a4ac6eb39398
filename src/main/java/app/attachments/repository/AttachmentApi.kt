/*
 * Retrofit declarations for the attachment endpoints: create an attachment under a section, PUT
 * raw bytes to a given URL, and delete a section's attachments. Each is a suspend call that
 * returns the raw Retrofit Response, so callers check the status themselves.
 */
package app.attachments.repository

import com.branelor.attachments.provider.repository.models.CreateAttachmentRequestDTO
import com.branelor.attachments.provider.repository.models.CreateAttachmentResponse
import okhttp3.RequestBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.PUT
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Url

interface AttachmentApi {
    @POST("v1/{sectionName}/attachments")
    suspend fun createAttachment(
        @Path("sectionName") sectionName: String,
        @Body requestBody: CreateAttachmentRequestDTO
    ): Response<CreateAttachmentResponse>

    /**
     * An absolute URL passed here replaces the base URL.
     */
    @PUT
    suspend fun uploadToUrl(
        @Url url: String,
        @Body requestBody: RequestBody
    ): Response<Void>

    @DELETE("v1/{sectionName}/attachments")
    suspend fun deleteAttachments(
        @Path("sectionName") sectionName: String,
        @Query("attachment_ids") attachmentIds: String
    ): Response<Void>
}
