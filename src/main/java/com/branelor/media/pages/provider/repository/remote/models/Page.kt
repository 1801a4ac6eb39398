/*
 * Gson model of a named page; missing keys leave name and content as empty strings.
 */
package com.branelor.media.pages.provider.repository.remote.models

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class Page(
    @SerializedName("name") val name: String = "",
    @SerializedName("content") val content: String = ""
)
