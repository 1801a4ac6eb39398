package com.branelor.media.pages.provider.repository.remote.models

import androidx.annotation.Keep
import eo.b_2

@Keep
data class Page(
    @b_2("name") val name: String = "",
    @b_2("content") val content: String = ""
)
