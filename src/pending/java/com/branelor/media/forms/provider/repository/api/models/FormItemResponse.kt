package com.branelor.media.forms.provider.repository.api.models

import androidx.annotation.Keep
import serialization.JsonName

/**
 * Both fields are nullable with defaults, so items lacking either key still parse.
 */
@Keep
data class FormItemResponse(
    @JsonName("id")
    val id: Long? = null,
    @JsonName("name")
    val name: String? = null
)
