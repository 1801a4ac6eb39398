package com.branelor.app.home.provider.api.models

import androidx.annotation.Keep
import com.branelor.media.events.provider.repository.remote.models.EventResponse
import com.google.gson.annotations.SerializedName

/** The home feed of a school: its next events, latest posts and menus, and the school's name and logo. */
@Keep
data class HomeFeedResponse(
    @SerializedName("events") val events: List<EventResponse>? = null,
    @SerializedName("feeds") val feeds: List<CombinedFeedResponse>? = null,
    @SerializedName("menus") val menus: List<MenuResponse>? = null,
    @SerializedName("school_name") val schoolName: String? = null,
    @SerializedName("logo_url") val logoUrl: String? = null
)
