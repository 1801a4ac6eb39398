/*
 * Terms of use text, read from the JSON key content.
 */
package com.branelor.auth.provider.repository.models

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class TermsOfUseDTO(
    @SerializedName("content")
    val content: String? = null
)
