package com.branelor.organization.provider.repository.models

import androidx.annotation.Keep
import eo.b_2

/**
 * Both properties default to null, so either may be absent.
 */
@Keep
data class SecondaryOrgsResponse(
    @b_2("secondary_organizations")
    val secondaryOrganizations: List<SecondaryOrgResponse>? = null,
    @b_2("parent_organization_feature_flags")
    val parentOrganizationFeatureFlags: ParentFeatureFlags? = null,
)
