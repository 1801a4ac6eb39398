/*
 * Gson model of a submit reply, where a missing success key reads as false.
 */
package com.branelor.media.forms.provider.repository.api.models

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
internal data class SubmitFormResponse(
    @field:SerializedName("success") val isSuccess: Boolean = false
)
