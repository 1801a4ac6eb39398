package com.branelor.organization.provider.repository.models

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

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
    val links: CustomSectionLinksResponse? = null,
    @SerializedName("position")
    val position: Int? = null
)

@Keep
data class CustomSectionLinksResponse(
    @SerializedName("forms")
    val forms: String? = null
)
