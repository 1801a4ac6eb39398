package com.branelor.schools.provider.repository.models

import androidx.annotation.Keep

import eo.b_2

/**
 * When a field is not set, isSuccess stays false and data stays null.
 */
@Keep
data class NotificationsDeviceResponse(

    @b_2("success")
    val isSuccess: Boolean = false,

    @b_2("data")
    val data: NotificationsDeviceResponseData? = null,
)
