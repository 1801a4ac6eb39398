/*
 * Finds the form screen's views by id once, when built over the inflated root, and exposes each as
 * a plain Java field through @JvmField. A layout lacking any of these ids fails when the binding
 * is constructed, since each property is non-null.
 */
package com.branelor.media.forms.ui

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.databinding.DataBindingComponent
import app.databinding.PlainBinding
import com.branelor.wmrhsd.R

/** Binding of forms_fragment: the form's fields, and the overlay ([container]) with the conclusion. */
class FormsFragmentBinding(component: DataBindingComponent?, root: View) : PlainBinding(component, root) {
    @JvmField val formFields: ViewGroup = root.findViewById(R.id.form_fields)
    @JvmField val container: View = root.findViewById(R.id.container)
    @JvmField val overlayContent: View = root.findViewById(R.id.overlay_content)
    @JvmField val conclusionTitle: TextView = root.findViewById(R.id.conclusion_title)
    @JvmField val conclusionDescription: TextView = root.findViewById(R.id.conclusion_description)
    @JvmField val overlayButton: View = root.findViewById(R.id.overlay_button)

    /**
     * A plain holder set from outside.
     */
    var viewModel: FormsViewModel? = null
}
