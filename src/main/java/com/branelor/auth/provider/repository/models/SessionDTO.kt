package com.branelor.auth.provider.repository.models

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * What the auth service says about a signed-in session: whether the terms of use must be shown
 * first, the user's rooms assignment and the user's time zone.
 */
@Keep
data class SessionDTO(
    @SerializedName("show_terms")
    val show_terms: Boolean = false,
    @SerializedName("user_assignment_id")
    val user_assignment_id: String? = null,
    @SerializedName("time_zone")
    val time_zone: String? = null
)
