package com.branelor.organization.provider.repository.models

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class ParentFeatureFlags(
    @SerializedName("forms_service_enabled")
    val formsServiceEnabled: Boolean? = null
)
