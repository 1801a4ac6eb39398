package com.branelor.organization.provider.repository.models

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/** A section of a school, with its filters and features. */
@Keep
data class CustomSectionResponse(
    @SerializedName("id")
    val id: Long? = null,
    @SerializedName("name")
    val name: String? = null,
    @SerializedName("icon")
    val icon: String? = null,
    @SerializedName("section_filters")
    val sectionFilters: List<SectionFilterResponse>? = null,
    @SerializedName("features")
    val features: List<String>? = null,
    @SerializedName("links")
    val links: SectionLinksResponse? = null,
    @SerializedName("position")
    val position: Int? = null
)
