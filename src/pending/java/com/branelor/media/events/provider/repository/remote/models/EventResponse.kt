package com.branelor.media.events.provider.repository.remote.models

import androidx.annotation.Keep

import eo.b_2

/**
 * all_day defaults to false rather than null. Coordinates and times stay strings.
 */
@Keep
data class EventResponse(
    @b_2("id") val id: Long? = null,
    @b_2("title") val title: String? = null,
    @b_2("venue") val venue: String? = null,
    @b_2("description") val description: String? = null,
    @b_2("all_day") val all_day: Boolean = false,
    @b_2("formatted_start") val formatted_start: String? = null,
    @b_2("formatted_end") val formatted_end: String? = null,
    @b_2("latitude") val latitude: String? = null,
    @b_2("longitude") val longitude: String? = null,
)
