package com.branelor.media.notifications.provider.repository.models

import androidx.annotation.Keep
import eo.b_2

@Keep
data class NotificationResponse(
    @b_2("message") val message: String? = null,
    @b_2("day") val day: String? = null,
    @b_2("month") val month: String? = null
)
