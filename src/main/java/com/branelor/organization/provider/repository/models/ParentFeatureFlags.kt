package com.branelor.organization.provider.repository.models

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/** Feature flags of the parent organization. */
@Keep
data class ParentFeatureFlags(
    @SerializedName("forms_service_enabled")
    val formsServiceEnabled: Boolean? = null
)
