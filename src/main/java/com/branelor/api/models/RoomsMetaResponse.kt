package com.branelor.api.models

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/** Paging meta of a rooms service list: its counts come as decimal strings. */
@Keep
data class RoomsMetaResponse(
    @SerializedName("totalPages") val totalPages: String? = null,
    @SerializedName("totalItems") val totalItems: String? = null,
)
