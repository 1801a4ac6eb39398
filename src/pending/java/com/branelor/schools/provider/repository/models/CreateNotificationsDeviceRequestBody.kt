package com.branelor.schools.provider.repository.models

import androidx.annotation.Keep

import eo.b_2

/**
 * Every field has a default, so an empty body is valid, and platform is always "Android" unless
 * passed.
 */
@Keep
data class CreateNotificationsDeviceRequestBody(

    @b_2("token")
    private val token: String = "",

    @b_2("uuid")
    private val uuid: String = "",

    @b_2("platform")
    private val platform: String = "Android",
)
