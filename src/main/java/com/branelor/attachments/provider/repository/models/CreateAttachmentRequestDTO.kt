package com.branelor.attachments.provider.repository.models

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * Keep stops shrinking from stripping or renaming these fields; SerializedName pins the snake_case wire
 * keys.
 */
@Keep
data class CreateAttachmentRequestDTO(
    @SerializedName("file_name")
    val file_name: String? = null,
    @SerializedName("mime_type")
    val mime_type: String? = null,
    @SerializedName("alt_text")
    val alt_text: String? = null
) {
    override fun toString(): String {
        return "CreateAttachmentRequestDTO(file_name=$file_name, mime_type=$mime_type, alt_text=$alt_text)"
    }
}
