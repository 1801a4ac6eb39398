/*
 * Holds one secondary organization parsed by Gson from JSON, along with its nested settings and
 * custom sections. Every property is nullable, so a missing key leaves that property null.
 */
package com.branelor.organization.provider.repository.models

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class SecondaryOrgResponse(
    @SerializedName("name")
    val name: String? = null,
    @SerializedName("id")
    val id: Long? = null,
    @SerializedName("token")
    val token: String? = null,
    @SerializedName("organization_alias")
    val organizationAlias: String? = null,
    @SerializedName("position")
    val position: Int? = null,
    @SerializedName("settings")
    val settings: SettingsResponse? = null,
    @SerializedName("custom_sections")
    val customSections: List<CustomSectionResponse>? = null,
    @SerializedName("logo_image_url")
    val logoUrl: String? = null
)
