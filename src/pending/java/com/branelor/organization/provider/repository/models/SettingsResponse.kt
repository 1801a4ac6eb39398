package com.branelor.organization.provider.repository.models

import androidx.annotation.Keep
import eo.b_2

/**
 * Holds only the mobile settings, which may be null and default to null.
 */
@Keep
data class SettingsResponse(
    @b_2("mobile")
    val mobileSettings: MobileSettingsResponse? = null
)
