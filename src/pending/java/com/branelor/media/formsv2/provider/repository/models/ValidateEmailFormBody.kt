package com.branelor.media.formsv2.provider.repository.models

import androidx.annotation.Keep
import eo.b_2

@Keep
data class ValidateEmailFormBody(
    @b_2("data")
    val data: ValidateEmailData,
)
