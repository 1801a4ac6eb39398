/*
 * Holds the reply Gson reads for a device request: a success flag that is false when absent, and
 * optional data that is null when missing.
 */
package com.branelor.schools.provider.repository.models

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
data class NotificationsDeviceResponse(

    @SerializedName("success")
    val isSuccess: Boolean = false,

    @SerializedName("data")
    val data: NotificationsDeviceResponseData? = null,
)
