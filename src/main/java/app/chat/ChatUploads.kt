package app.chat

import androidx.fragment.app.Fragment
import app.base.getPicturesDirPath
import com.branelor.attachments.provider.repository.models.CreateAttachmentResponse
import java.io.InputStream
import timber.log.Timber
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okio.BufferedSink
import okio.source
import retrofit2.Response

/** Where the chat keeps files it makes (photos taken, recordings). */
fun getOutputDirPath(fragment: Fragment): String = fragment.getPicturesDirPath()

/**
 * Sends [inputStream] ([uploadFileSize] bytes) to the presigned URL of [createdAttachmentDTO] (the
 * attachment the server created), then runs [onUploaded]; a refused upload is logged.
 */
fun uploadAttachment(
    inputStream: InputStream,
    attachmentName: String,
    uploadFileSize: Long,
    createdAttachmentDTO: Any?,
    onUploaded: () -> Unit,
) {
    val created = (createdAttachmentDTO as? Response<*>)?.body() as? CreateAttachmentResponse
        ?: createdAttachmentDTO as? CreateAttachmentResponse ?: return
    val body = object : RequestBody() {
        override fun contentType(): MediaType? = created.mime_type?.toMediaTypeOrNull()
        override fun contentLength(): Long = uploadFileSize
        override fun writeTo(sink: BufferedSink) {
            sink.writeAll(inputStream.source())
        }
    }
    OkHttpClient().newCall(Request.Builder().url(created.presigned_url.orEmpty()).put(body).build()).execute().use { response ->
        if (response.isSuccessful) onUploaded() else Timber.d("Upload of ${created.file_name} from $attachmentName refused: ${response.code}")
    }
}

/** Deletes this folder with everything in it. */
fun java.io.File.deleteDirectory() = deleteRecursively()
