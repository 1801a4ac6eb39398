/*
 * Pairs the list of secondary organizations with the parent organization's feature flags. Either
 * one stays null when its JSON key is missing.
 */
package com.branelor.organization.provider.repository.models

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class SecondaryOrgsResponse(
    @SerializedName("secondary_organizations")
    val secondaryOrganizations: List<SecondaryOrgResponse>? = null,
    @SerializedName("parent_organization_feature_flags")
    val parentOrganizationFeatureFlags: ParentFeatureFlags? = null,
)
