package com.branelor.media.forms.provider.repository.api.models

import androidx.annotation.Keep
import eo.Json

/**
 * Every field defaults to null, so a payload missing any key still parses; callers must handle
 * each value being absent.
 */
@Keep
internal data class FormResponse(
    @field:Json("id") val id: Long? = null,
    @field:Json("name") val name: String? = null,
    @field:Json("font_color") val fontColor: String? = null,
    @field:Json("url") val url: String? = null,
    @field:Json("version") val version: String? = null,
    @field:Json("fields") val fields: List<FormFieldResponse>? = null,
    @field:Json("intro_message_title") val introTitle: String? = null,
    @field:Json("intro_message_description") val introDescription: String? = null,
    @field:Json("conclusion_message_title") val conclusionTitle: String? = null,
    @field:Json("conclusion_message_description") val conclusionDescription: String? = null,
)
