package com.branelor.chat.provider.repository.remote.models

import androidx.annotation.Keep

import json.FieldName

/**
 * Keep stops the code shrinker from removing or renaming this class, so the JSON mapping by
 * FieldName keys still works. Both fields are required and have no defaults.
 */
@Keep
data class TranslateMessageResponseDTO(
    @FieldName("message_id") val messageId: String,
    @FieldName("content") val content: String
)
