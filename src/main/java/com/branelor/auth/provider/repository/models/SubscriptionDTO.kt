/*
 * Groups SubscriptionItemDTO entries under a type and a numeric id. Any field may be missing from
 * the JSON.
 */
package com.branelor.auth.provider.repository.models

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class SubscriptionDTO(
    @SerializedName("type")
    val type: String? = null,
    @SerializedName("id")
    val id: Int? = null,
    @SerializedName("subscriptions")
    val subscriptions: List<SubscriptionItemDTO>? = null
)
