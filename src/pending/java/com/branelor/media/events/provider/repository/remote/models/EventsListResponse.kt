package com.branelor.media.events.provider.repository.remote.models

import androidx.annotation.Keep

import com.branelor.api.models.MetaResponse

import eo.b_2

/**
 * Both fields default to null, so a body missing either key still builds.
 */
@Keep
data class EventsListResponse(
    @b_2("events")
    val events: List<EventResponse>? = null,
    @b_2("meta")
    val meta: MetaResponse? = null
)
