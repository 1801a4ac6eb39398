/*
 * Creates an attachment record for a file, then uploads the file's bytes to it and tells the view
 * model when the upload is done. The repository flow drives the work: a success result starts the
 * upload, an AuthResultFailure only closes the input stream, and any other result is ignored. The
 * caller passes ownership of inputStream here, and the upload callback closes it.
 */
package app.chat

import com.branelor.attachments.provider.repository.models.CreateAttachmentRequestDTO
import com.branelor.chat.ui.MessagesThreadViewModel
import kotlinx.coroutines.Dispatchers
import mathutils.AuthResultFailure
import mathutils.ResourceSuccess
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import java.io.InputStream

suspend fun AttachmentUploader(
    model: MessagesThreadViewModel,
    fileName: String,
    uploadSize: Long,
    inputStream: InputStream,
    attachmentName: String
) {
    val activeThread =
        CreateAttachmentRequestDTO(
            file_name = fileName,
            mime_type = model.getMimeType(fileName)
        )
    model.attachmentsRepository.createAttachment("chat_threads", activeThread)
        .collect { attachment ->
            when (attachment) {
                is ResourceSuccess -> {
                    // This throws if a success result carries no data.
                    val createdAttachmentDTO = attachment.data!!
                    // runBlocking holds the collector until the IO upload job ends, so the next
                    // flow emission is not handled while an upload is running.
                    runBlocking {
                        launch(Dispatchers.IO) {
                            uploadAttachment(
                                inputStream,
                                attachmentName = attachmentName,
                                uploadFileSize = uploadSize,
                                createdAttachmentDTO = createdAttachmentDTO
                            ) {
                                inputStream.close()
                                model.refreshMessages()
                                model.onAttachmentUploaded(createdAttachmentDTO, uploadSize)
                            }
                        }
                    }
                }

                is AuthResultFailure -> {
                    inputStream.close()
                }

                else -> {
                }
            }
        }
}
