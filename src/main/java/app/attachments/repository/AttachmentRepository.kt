/*
 * Turns attachment API calls into mathutils Result values. The flow methods emit loading and then
 * the call's outcome, on the IO dispatcher; deletion emits only its outcome. The suspend
 * uploadFile consumes the result of createAttachment, PUTs the picked stream's bytes to the
 * returned presigned URL and maps the reply to an Attachment, so creation must come first.
 */
package app.attachments.repository

import com.branelor.attachments.provider.repository.models.CreateAttachmentRequestDTO
import com.branelor.attachments.provider.domain.Attachment
import com.branelor.attachments.provider.repository.models.CreateAttachmentResponse
import java.io.File
import java.io.InputStream
import kotlinx.coroutines.withContext
import okhttp3.RequestBody.Companion.toRequestBody
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import mathutils.AuthResultFailure
import mathutils.LoadingState
import mathutils.ResourceSuccess
import mathutils.Result
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.asRequestBody
import retrofit2.Response

class AttachmentRepository(
    private val api: AttachmentApi
) {
    fun createAttachment(
        sectionName: String,
        createAttachmentRequestDTO: CreateAttachmentRequestDTO
    ): Flow<Result<*>> = flow {
        // Collectors see loading before the request is made.
        emit(LoadingState(null))
        emit(SafeApiCall.call { api.createAttachment(sectionName, createAttachmentRequestDTO) })
    }.flowOn(Dispatchers.IO)

    fun uploadFile(
        url: String,
        file: File,
        type: String?
    ): Flow<Result<*>> = flow {
        emit(LoadingState(Any()))
        emit(SafeApiCall.call {
            // A null or unparseable type gives a body with no content type; the file is streamed
            // from disk rather than read into memory.
            val requestBody = file.asRequestBody(type?.toMediaTypeOrNull())
            api.uploadToUrl(url, requestBody)
        })
    }.flowOn(Dispatchers.IO)

    /**
     * Sends the picked file to the presigned URL of the attachment the server created ([response],
     * a success holding the response of [createAttachment]); gives the uploaded attachment, or the
     * failure. Loading and failures of the create call pass through unchanged.
     */
    suspend fun uploadFile(
        response: Result<*>,
        inputStream: InputStream?,
        fileName: String,
        filePath: String?
    ): Result<*> {
        if (response !is ResourceSuccess) return response
        // The success data may be the Retrofit Response wrapping the body or the body itself;
        // anything else yields a failure with code -1.
        val created = (response.data as? Response<*>)?.body() as? CreateAttachmentResponse
            ?: response.data as? CreateAttachmentResponse
            ?: return AuthResultFailure(null, -1, "no attachment created for $fileName")
        val stream = inputStream ?: return AuthResultFailure(null, -1, "nothing to read for $fileName")
        // use closes the stream even when reading fails; the whole stream is read into memory on
        // the IO dispatcher, since this function has no flowOn.
        val bytes = withContext(Dispatchers.IO) { stream.use { it.readBytes() } }
        val body = bytes.toRequestBody(created.mime_type?.toMediaTypeOrNull())
        // A missing presigned URL becomes an empty string here.
        val uploaded = SafeApiCall.call { api.uploadToUrl(created.presigned_url.orEmpty(), body) }
        if (uploaded !is ResourceSuccess) return uploaded
        // Missing server fields become empty strings, and the caller's file name is used only when
        // the server gives none.
        return ResourceSuccess(
            Attachment(
                id = created.id.orEmpty(),
                url = created.presigned_url.orEmpty(),
                public_url = created.public_url.orEmpty(),
                fileName = created.file_name ?: fileName,
                mimeType = created.mime_type.orEmpty(),
                isFlagged = created.isFlagged
            )
        )
    }

    fun deleteAttachments(
        sectionName: String,
        attachmentsIds: List<String>
    ): Flow<Result<*>> = flow {
        attachmentsIds.isEmpty()
        // Cancellation is rethrown so it still stops the coroutine; any other exception emits a
        // failure and ends the flow.
        val responseBody: Response<Void> = try {
            // The ids are sent in the list's toString form, so listOf("a", "b") sends "[a, b]".
            api.deleteAttachments(sectionName, attachmentsIds.toString())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            emit(AuthResultFailure(null, -1, e.message ?: "could not delete attachments"))
            return@flow
        }

        if (responseBody.isSuccessful) {
            val message = responseBody.body()
            emit(ResourceSuccess(Any()))
        }

        // The failure carries the HTTP status message and code from the raw response.
        if (!responseBody.isSuccessful) {
            val errorResponse = responseBody.raw()
            val errorMessage = errorResponse.message
            val statusCode = errorResponse.code
            val responseBodyError = responseBody.body()

            emit(AuthResultFailure(Any(), errorMessage ?: "", statusCode))
        }
    }
}
