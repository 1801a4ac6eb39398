/*
 * Wraps only the mobile settings object, which is read from the JSON key "mobile".
 */
package com.branelor.organization.provider.repository.models

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class SettingsResponse(
    @SerializedName("mobile")
    val mobileSettings: MobileSettingsResponse? = null
)
