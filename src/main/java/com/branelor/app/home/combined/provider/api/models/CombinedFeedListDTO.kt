package com.branelor.app.home.combined.provider.api.models

import androidx.annotation.Keep
import com.branelor.api.models.MetaResponse
import com.branelor.app.home.provider.api.models.CombinedFeedResponse
import com.google.gson.annotations.SerializedName

/** One page of a feed (the combined feed's "feeds", the live feed's "live_feeds"). */
@Keep
data class CombinedFeedListDTO(
    @SerializedName("feeds") val feeds: List<CombinedFeedResponse>? = null,
    @SerializedName("live_feeds") val liveFeeds: List<CombinedFeedResponse>? = null,
    @SerializedName("meta") val meta: MetaResponse? = null
)
