package com.branelor.organization.provider.repository.models

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class MobileSettingsResponse(
    @SerializedName("home_screen_enabled")
    val isHomeScreenEnabled: Boolean? = null,
    @SerializedName("combined_feed_enabled")
    val isCombineedFeedEnabled: Boolean? = null,
    @SerializedName("app_toggle_name")
    val appToggleName: String? = null,
    @SerializedName("app_button_text")
    val appButtonText: String? = null
)
