package com.branelor.organization.provider.repository.models

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/** Mobile app settings of a school. */
@Keep
data class MobileSettingsResponse(
    @SerializedName("is_home_screen_enabled")
    val isHomeScreenEnabled: Boolean? = null,
    @SerializedName("is_combined_feed_enabled")
    val isCombineedFeedEnabled: Boolean? = null,
    @SerializedName("app_toggle_name")
    val appToggleName: String? = null,
    @SerializedName("app_button_text")
    val appButtonText: String? = null
)
