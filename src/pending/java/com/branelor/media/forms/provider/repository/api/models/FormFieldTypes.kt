package com.branelor.media.forms.provider.repository.api.models

import androidx.annotation.Keep
import serialization.JsonName

/**
 * JsonName holds the wire value, so constants can be renamed freely but the strings must match the
 * server exactly.
 */
@Keep
enum class FormFieldTypes {
    @JsonName("input_field") INPUT_FIELD,
    @JsonName("text_area_field") TEXT_AREA_FIELD,
    @JsonName("text_separator") TEXT_SEPARATOR,
    @JsonName("date_field") DATE_FIELD,
    @JsonName("dropdown_field") DROPDOWN_FIELD,
    @JsonName("yes_no_field") YES_NO_FIELD,
    @JsonName("email_field") EMAIL_FIELD,
    @JsonName("phone_field") PHONE_FIELD,
    @JsonName("checkbox_field") CHECKBOX_FIELD,
    @JsonName("website_field") WEBSITE_FIELD
}
