/*
 * Wraps the email-validation payload under a single JSON "data" key for Gson.
 */
package com.branelor.media.formsv2.provider.repository.models

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class ValidateEmailFormBody(
    @SerializedName("data")
    val data: ValidateEmailData,
)
