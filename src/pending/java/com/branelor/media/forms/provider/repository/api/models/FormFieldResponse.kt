package com.branelor.media.forms.provider.repository.api.models

import androidx.annotation.Keep
import serialization.JsonName

/**
 * Every field has a default, so a JSON object missing any key still deserializes; isRequired falls
 * back to false.
 */
@Keep
data class FormFieldResponse(
    @JsonName("id")
    val id: Long? = null,
    @JsonName("name")
    val name: String? = null,
    @JsonName("field_type")
    val fieldType: FormFieldTypes? = null,
    @JsonName("is_required")
    val isRequired: Boolean = false,
    @JsonName("label")
    val label: String? = null,
    @JsonName("description")
    val description: String? = null,
    @JsonName("items")
    val items: List<FormItemResponse>? = null
)
