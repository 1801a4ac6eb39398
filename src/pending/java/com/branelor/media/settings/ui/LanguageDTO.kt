package com.branelor.media.settings.ui

import androidx.annotation.Keep
import json.JsonName

@Keep
data class LanguageDTO(
    @field:JsonName("language")
    val language: String,
    @field:JsonName("code")
    val code: String
)
