/*
 * Wraps the list of LanguageDTO entries that Gson reads from the "languages" JSON field.
 */
package com.branelor.media.settings.ui

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class LanguagesDTO(
    @field:SerializedName("languages")
    val languages: List<LanguageDTO>
)
