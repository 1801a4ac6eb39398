package com.branelor.media.forms.ui

import androidx.annotation.StringRes
import com.branelor.media.forms.provider.repository.api.models.FormFieldResponse

/** What loading a form gives the screen: the form itself, or an error with its message. */
sealed class FormsState {
    class Success(val data: Form) : FormsState()
    class Error(@StringRes val resId: Int?) : FormsState()
}

/**
 * A section's form (forms v1): its fields in order, the address its answers are posted to ([url]),
 * the intro shown above the fields and the conclusion shown once the answers are sent.
 */
class Form(
    val id: Long,
    val name: String,
    val url: String,
    val fields: List<FormFieldResponse>,
    val introTitle: String,
    val introDescription: String,
    val conclusionTitle: String,
    val conclusionDescription: String,
) : FormsState()
