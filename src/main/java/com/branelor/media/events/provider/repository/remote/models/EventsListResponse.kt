/*
 * Gson-mapped page of events with shared paging metadata; either part stays null when absent.
 */
package com.branelor.media.events.provider.repository.remote.models

import androidx.annotation.Keep

import com.branelor.api.models.MetaResponse

import com.google.gson.annotations.SerializedName

@Keep
data class EventsListResponse(
    @SerializedName("events")
    val events: List<EventResponse>? = null,
    @SerializedName("meta")
    val meta: MetaResponse? = null
)
