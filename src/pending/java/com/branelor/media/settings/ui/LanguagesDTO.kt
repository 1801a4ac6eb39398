package com.branelor.media.settings.ui

import androidx.annotation.Keep
import json.JsonName

/**
 * Wrapper for a payload whose top-level "languages" key holds the list.
 */
@Keep
data class LanguagesDTO(
    @field:JsonName("languages")
    val languages: List<LanguageDTO>
)
