/*
 * One named subscription and whether it is on for mobile. Each field is null when its key is
 * absent.
 */
package com.branelor.auth.provider.repository.models

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class SubscriptionItemDTO(
    @SerializedName("name")
    val name: String? = null,
    @SerializedName("mobile_enabled")
    val mobileEnabled: Boolean? = null
)
