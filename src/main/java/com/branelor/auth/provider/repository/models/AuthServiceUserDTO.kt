package com.branelor.auth.provider.repository.models

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * The user claims carried in the payload of the access token (a JWT).
 */
@Keep
data class AuthServiceUserDTO(
    @SerializedName("client")
    val client: Int? = null,
    @SerializedName("email")
    val email: String? = null,
    @SerializedName("avatar")
    val avatar: String? = null,
    @SerializedName("roles")
    val roles: AuthServiceRolesDTO? = null,
    @SerializedName("pending_terms_of_use")
    val pendingTermsOfUse: Boolean? = null
)

@Keep
data class AuthServiceRolesDTO(
    @SerializedName("rooms_role")
    val roomsRole: String? = null
)
