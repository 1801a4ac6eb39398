package com.branelor.organization.provider.repository.models

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/** Links of a section; forms is the section's forms link. */
@Keep
data class SectionLinksResponse(
    @SerializedName("forms")
    val forms: String? = null
)
