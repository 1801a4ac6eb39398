/*
 * Holds the device record inside that reply: its id and whether notifications are enabled, each
 * null when the JSON leaves it out.
 */
package com.branelor.schools.provider.repository.models

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
data class NotificationsDeviceResponseData(

    @SerializedName("id")
    val id: Long? = null,

    @SerializedName("isEnable_notifications")
    val notificationsEnabled: Boolean? = null,
)
