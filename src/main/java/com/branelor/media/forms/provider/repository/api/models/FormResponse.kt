/*
 * Gson model of a form from the API; every field is nullable and defaults to null, so a missing
 * JSON key leaves null instead of failing.
 */
package com.branelor.media.forms.provider.repository.api.models

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * The field-targeted SerializedName ties each property to its snake_case key, so renaming a
 * property keeps the JSON mapping.
 */
@Keep
internal data class FormResponse(
    @field:SerializedName("id") val id: Long? = null,
    @field:SerializedName("name") val name: String? = null,
    @field:SerializedName("font_color") val fontColor: String? = null,
    @field:SerializedName("url") val url: String? = null,
    @field:SerializedName("version") val version: String? = null,
    @field:SerializedName("fields") val fields: List<FormFieldResponse>? = null,
    @field:SerializedName("intro_message_title") val introTitle: String? = null,
    @field:SerializedName("intro_message_description") val introDescription: String? = null,
    @field:SerializedName("conclusion_message_title") val conclusionTitle: String? = null,
    @field:SerializedName("conclusion_message_description") val conclusionDescription: String? = null,
)
