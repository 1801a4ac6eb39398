package com.branelor.attachments.provider.repository.models

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName as JsonName

/**
 * Wire keys are camelCase except alt_text; isFlagged has no default, so every construction must
 * supply it.
 */
@Keep
data class CreateAttachmentResponse(
    @JsonName("id")
    val id: String? = null,
    @JsonName("presignedUrl")
    val presigned_url: String? = null,
    @JsonName("publicUrl")
    val public_url: String? = null,
    @JsonName("fileName")
    val file_name: String? = null,
    @JsonName("mimeType")
    val mime_type: String? = null,
    @JsonName("alt_text")
    val alt_text: String? = null,
    @JsonName("isFlagged")
    val isFlagged: Boolean
) {
    override fun toString(): String {
        return "CreateAttachmentResponse(id=$id, presigned_url=$presigned_url, public_url=$public_url" +
                ", file_name=$file_name, mime_type=$mime_type, alt_text=$alt_text, isFlagged=$isFlagged)"
    }
}
