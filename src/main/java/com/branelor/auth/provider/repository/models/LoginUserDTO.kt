package com.branelor.auth.provider.repository.models

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * Login body: e-mail and password, or phone and one-time code; the client fields are optional.
 */
@Keep
data class LoginUserDTO(
    @SerializedName("client_id")
    val clientId: String? = null,
    @SerializedName("client_secret")
    val clientSecret: String? = null,
    @SerializedName("grant_type")
    val grantType: String? = null,
    @SerializedName("scope")
    val scope: String? = null,
    @SerializedName("email")
    val email: String? = null,
    @SerializedName("password")
    val password: String? = null,
    @SerializedName("phone")
    val phone: String? = null,
    @SerializedName("code")
    val code: String? = null
)
