/*
 * Gson target for one translated post, which StreamsViewModel stores in its translations map under
 * the post's stream id.
 */
package com.branelor.rooms.streams.provider.remote

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
data class TranslatedStreamPostResponseDTO(
    @SerializedName("streamId") val streamId: String,
    @SerializedName("title") val title: String,
    @SerializedName("content") val content: String,
)
