package com.branelor.chat.provider.repository.remote.models

import androidx.annotation.Keep

import json.FieldName

/**
 * Both fields default to null, so a payload missing either key still maps to an instance.
 */
@Keep
data class TranslatedDTO(
    @FieldName("content") val content: String? = null,
    @FieldName("language") val language: String? = null
)
