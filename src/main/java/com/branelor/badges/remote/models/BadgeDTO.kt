package com.branelor.badges.remote.models

import com.google.gson.annotations.SerializedName

/** Unread counts of one class, as the badges service sends them (keyed by class id). */
data class BadgeDTO(
    @SerializedName("stream") val stream: Int = 0,
    @SerializedName("classwork") val classwork: Int = 0,
    @SerializedName("messages") val messages: Int = 0
)
