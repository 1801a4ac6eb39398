/*
 * Gson model of a notifications list payload: optional notification entries and an optional meta
 * object, each null when absent.
 */
package com.branelor.media.notifications.provider.repository.models

import androidx.annotation.Keep
import com.branelor.api.models.MetaResponse
import com.google.gson.annotations.SerializedName

@Keep
class NotificationListResponse(
    @SerializedName("notifications") val notifications: List<NotificationResponse>? = null,
    @SerializedName("meta") val meta: MetaResponse? = null
)
