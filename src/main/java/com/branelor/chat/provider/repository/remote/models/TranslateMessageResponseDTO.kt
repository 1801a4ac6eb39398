/*
 * Gson model for a translated message reply, mapping the JSON keys message_id and content to two
 * non-null strings.
 */
package com.branelor.chat.provider.repository.remote.models

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
data class TranslateMessageResponseDTO(
    @SerializedName("message_id") val messageId: String,
    @SerializedName("content") val content: String
)
