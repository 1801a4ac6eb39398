package com.branelor.schools.provider.repository.models

import androidx.annotation.Keep

import eo.b_2

/**
 * Both fields default to null, so callers must handle an absent id or flag.
 */
@Keep
data class NotificationsDeviceResponseData(

    @b_2("id")
    val id: Long? = null,

    @b_2("isEnable_notifications")
    val notificationsEnabled: Boolean? = null,
)
