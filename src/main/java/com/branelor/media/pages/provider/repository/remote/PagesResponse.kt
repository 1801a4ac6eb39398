/*
 * Gson wrapper for a pages payload; the pages list stays null when the key is absent.
 */
package com.branelor.media.pages.provider.repository.remote

import androidx.annotation.Keep
import com.branelor.media.pages.provider.repository.remote.models.Page
import com.google.gson.annotations.SerializedName

@Keep
data class PagesResponse(
    @SerializedName("pages") val pages: List<Page>? = null
)
