package com.branelor.auth.provider.repository.models

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import services.ServiceItem

/**
 * What the auth service says about a signed-in session (the login response): whether the terms of
 * use must be shown first, the user's rooms assignment, the user's SSO id (a URN), time zone,
 * services, client (school district) and role.
 */
@Keep
data class SessionDTO(
    @SerializedName("show_terms")
    val show_terms: Boolean = false,
    @SerializedName("user_assignment_id")
    val user_assignment_id: String? = null,
    @SerializedName("time_zone")
    val timeZone: String = "",
    @SerializedName("id")
    val id: String = "",
    @SerializedName("services")
    val services: List<ServiceItem> = emptyList(),
    @SerializedName("client_id")
    val clientId: String? = null,
    @SerializedName("entity_type")
    val entityType: String? = null
)
