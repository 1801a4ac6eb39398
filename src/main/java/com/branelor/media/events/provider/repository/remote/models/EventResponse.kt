/*
 * Gson-mapped single event with text details, formatted start and end strings and string
 * coordinates. All fields default to null except all_day, which stays false when the key is
 * absent; @Keep stops shrinking from renaming it.
 */
package com.branelor.media.events.provider.repository.remote.models

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
data class EventResponse(
    @SerializedName("id") val id: Long? = null,
    @SerializedName("title") val title: String? = null,
    @SerializedName("venue") val venue: String? = null,
    @SerializedName("description") val description: String? = null,
    @SerializedName("all_day") val all_day: Boolean = false,
    @SerializedName("formatted_start") val formatted_start: String? = null,
    @SerializedName("formatted_end") val formatted_end: String? = null,
    @SerializedName("latitude") val latitude: String? = null,
    @SerializedName("longitude") val longitude: String? = null,
)
