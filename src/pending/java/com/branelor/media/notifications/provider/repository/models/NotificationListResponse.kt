package com.branelor.media.notifications.provider.repository.models

import androidx.annotation.Keep
import com.branelor.api.models.MetaResponse
import eo.b_2

@Keep
class NotificationListResponse(
    @b_2("notifications") val notifications: List<NotificationResponse>? = null,
    @b_2("meta") val meta: MetaResponse? = null
)
