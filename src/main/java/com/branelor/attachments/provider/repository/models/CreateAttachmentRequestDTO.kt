package com.branelor.attachments.provider.repository.models

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName as JsonName

/**
 * Keep stops shrinking from stripping or renaming these fields; JsonName pins the snake_case wire
 * keys.
 */
@Keep
data class CreateAttachmentRequestDTO(
    @JsonName("file_name")
    val file_name: String? = null,
    @JsonName("mime_type")
    val mime_type: String? = null,
    @JsonName("alt_text")
    val alt_text: String? = null
) {
    override fun toString(): String {
        return "CreateAttachmentRequestDTO(file_name=$file_name, mime_type=$mime_type, alt_text=$alt_text)"
    }
}
