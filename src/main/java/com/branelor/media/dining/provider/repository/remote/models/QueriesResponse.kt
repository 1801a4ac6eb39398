/*
 * Gson-mapped query entry carrying id, name and position; since every parameter has a default,
 * absent keys stay null.
 */
package com.branelor.media.dining.provider.repository.remote.models

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
data class QueriesResponse(
    @SerializedName("id") val id: Int? = null,
    @SerializedName("name") val name: String? = null,
    @SerializedName("position") val position: Int? = null,
)
