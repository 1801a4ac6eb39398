package com.branelor.app.livefeed.provider.repository.remote.models

import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/** An image of a live-feed post. */
@Keep
@Parcelize
data class LiveFeedImageResponse(
    @SerializedName("id") val id: Long? = null,
    @SerializedName("url") val url: String? = null,
    @SerializedName("thumb_url") val thumbUrl: String? = null
) : Parcelable
