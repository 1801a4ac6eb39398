package com.branelor.organization.provider.repository.models

import androidx.annotation.Keep
import eo.b_2

/**
 * Every property is nullable and defaults to null, so readers must handle any of them being
 * absent, including id and position.
 */
@Keep
data class SecondaryOrgResponse(
    @b_2("name")
    val name: String? = null,
    @b_2("id")
    val id: Long? = null,
    @b_2("token")
    val token: String? = null,
    @b_2("organization_alias")
    val organizationAlias: String? = null,
    @b_2("position")
    val position: Int? = null,
    @b_2("settings")
    val settings: SettingsResponse? = null,
    @b_2("custom_sections")
    val customSections: List<CustomSectionResponse>? = null,
    @b_2("logo_image_url")
    val logoUrl: String? = null
)
