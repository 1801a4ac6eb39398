package com.branelor.media.dining.provider.repository.remote.models

import androidx.annotation.Keep

import eo.b_2

/**
 * All three fields default to null, so callers must handle any absent value.
 */
@Keep
data class QueriesResponse(
    @b_2("id") val id: Int? = null,
    @b_2("name") val name: String? = null,
    @b_2("position") val position: Int? = null,
)
