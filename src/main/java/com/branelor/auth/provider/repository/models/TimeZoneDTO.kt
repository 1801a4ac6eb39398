/*
 * Carries one time zone under the JSON key time_zone, or null.
 */
package com.branelor.auth.provider.repository.models

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class TimeZoneDTO(
    @SerializedName("time_zone")
    val timeZone: String? = null
)
