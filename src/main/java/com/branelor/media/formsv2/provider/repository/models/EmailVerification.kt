package com.branelor.media.formsv2.provider.repository.models

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/** The address a code is sent to, and the code typed back when it is checked. */
@Keep
data class ValidateEmailData(
    @SerializedName("email") val email: String,
    @SerializedName("code") val code: String? = null,
)

/** Whether the forms service accepted the request (the code sent, or the code right). */
@Keep
data class EmailVerificationResponseDTO(@SerializedName("success") val success: Boolean = false)
