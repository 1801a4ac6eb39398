/*
 * Gson model of one notification service entry, where service, channel and enabled each stay null
 * when their key is absent.
 */
package com.branelor.rooms.info.provider.repository.models

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class NotificationServiceDTO(
  @SerializedName("service")
  val service: String?,
  @SerializedName("channel")
  val channel: String?,
  @SerializedName("enabled")
  val enabled: Boolean?,
)
