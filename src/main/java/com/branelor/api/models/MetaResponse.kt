package com.branelor.api.models

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/** Paging meta of a list response. */
@Keep
open class MetaResponse(
    @SerializedName("total_pages")
    val totalPages: Int? = null,
    @SerializedName("current_page")
    val currentPage: Int? = null
)
