/*
 * Holds one language's name and code, as Gson reads them from the "language" and "code" JSON
 * fields.
 */
package com.branelor.media.settings.ui

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class LanguageDTO(
    @field:SerializedName("language")
    val language: String,
    @field:SerializedName("code")
    val code: String
)
