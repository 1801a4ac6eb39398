package app.attachments.repository

import com.branelor.attachments.provider.repository.models.CreateAttachmentRequestDTO
import com.bumptech.glide.d_2
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import mathutils.AuthResultFailure
import mathutils.LoadingState
import mathutils.ResourceSuccess
import mathutils.Result
import mathutils.errorCodeOf
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.asRequestBody
import retrofit2.Response

class AttachmentRepository(
    private val api: AttachmentApi
) {
    fun createAttachment(
        sectionName: String,
        createAttachmentRequestDTO: CreateAttachmentRequestDTO
    ): Flow<Result> = flow {
        // Loading is emitted before the request starts, so collectors can show progress first.
        emit(LoadingState(null))
        emit(d_2.i { api.createAttachment(sectionName, createAttachmentRequestDTO) })
    }.flowOn(Dispatchers.IO)

    fun uploadFile(
        url: String,
        file: File,
        type: String?
    ): Flow<Result> = flow {
        emit(LoadingState(Any()))
        emit(d_2.i {
            // A null or unparseable type gives a body with no content type.
            val requestBody = file.asRequestBody(type?.toMediaTypeOrNull())
            api.uploadToUrl(url, requestBody)
        })
    }.flowOn(Dispatchers.IO)

    fun deleteAttachments(
        sectionName: String,
        attachmentsIds: List<String>
    ): Flow<Result> = flow {
        attachmentsIds.isEmpty()
        // IDs are sent as List.toString() output, e.g. ["4", "7"] becomes "[4, 7]".
        val responseBody: Response<Void> = api.deleteAttachments(sectionName, attachmentsIds.toString())

        // The two checks are exclusive, so at most one result is emitted per collection.
        if (responseBody.isSuccessful) {
            val message = responseBody.body()
            emit(ResourceSuccess(Any()))
        }

        if (!responseBody.isSuccessful) {
            val errorResponse = responseBody.raw()
            val errorMessage = errorResponse.message
            val statusCode = errorCodeOf(errorResponse.code)
            val responseBodyError = responseBody.body()

            emit(AuthResultFailure(Any(), errorMessage ?: "", statusCode))
        }
    }
}
