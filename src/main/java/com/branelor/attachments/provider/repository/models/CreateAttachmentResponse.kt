/*
 * Carries the server's reply to an attachment-creation request, which Gson fills from JSON by the
 * SerializedName keys; only isFlagged lacks a default, every other field defaults to null.
 */
package com.branelor.attachments.provider.repository.models

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * Only the alt_text wire key is snake_case; the other keys are camelCase.
 */
@Keep
data class CreateAttachmentResponse(
    @SerializedName("id")
    val id: String? = null,
    @SerializedName("presignedUrl")
    val presigned_url: String? = null,
    @SerializedName("publicUrl")
    val public_url: String? = null,
    @SerializedName("fileName")
    val file_name: String? = null,
    @SerializedName("mimeType")
    val mime_type: String? = null,
    @SerializedName("alt_text")
    val alt_text: String? = null,
    @SerializedName("isFlagged")
    val isFlagged: Boolean
) {
    override fun toString(): String {
        return "CreateAttachmentResponse(id=$id, presigned_url=$presigned_url, public_url=$public_url" +
                ", file_name=$file_name, mime_type=$mime_type, alt_text=$alt_text, isFlagged=$isFlagged)"
    }
}
