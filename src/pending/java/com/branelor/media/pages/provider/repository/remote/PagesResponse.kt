package com.branelor.media.pages.provider.repository.remote

import androidx.annotation.Keep
import com.branelor.media.pages.provider.repository.remote.models.Page
import eo.b_2

@Keep
data class PagesResponse(
    @b_2("pages") val pages: List<Page>? = null
)
