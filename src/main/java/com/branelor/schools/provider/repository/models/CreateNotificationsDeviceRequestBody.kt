/*
 * Holds the body Gson writes when a device registers for notifications: a token, a uuid and a
 * platform that defaults to "Android".
 */
package com.branelor.schools.provider.repository.models

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
data class CreateNotificationsDeviceRequestBody(

    @SerializedName("token")
    private val token: String = "",

    @SerializedName("uuid")
    private val uuid: String = "",

    @SerializedName("platform")
    private val platform: String = "Android",
)
