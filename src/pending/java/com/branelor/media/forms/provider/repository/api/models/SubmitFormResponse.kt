package com.branelor.media.forms.provider.repository.api.models

import androidx.annotation.Keep
import eo.Json

/**
 * A missing "success" key reads as failure, because isSuccess defaults to false.
 */
@Keep
internal data class SubmitFormResponse(
    @field:Json("success") val isSuccess: Boolean = false
)
