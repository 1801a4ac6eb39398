/*
 * Marks a text field as required by appending " *" to the hint shown for it, shortly after the
 * view is attached to a window. The hint is read from the nearest TextInputLayout ancestor when
 * there is one, and from the field itself otherwise. A hint that already ends with the mark is
 * left alone, so attaching the view again does not add a second mark.
 */
package com.branelor.core.ui.customviews

import android.content.Context
import android.util.AttributeSet
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout

/** A text field whose hint (or its TextInputLayout's hint) ends with " *" to mark it required. */
class RequiredFieldTextInputEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : TextInputEditText(context, attrs) {

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Runs on a later pass of the main thread, after attach has returned. For example, the
        // hint "Email" becomes "Email *".
        post { updateHint(this) }
    }

    companion object {
        private const val MARK = " *"

        @JvmStatic
        fun updateHint(view: RequiredFieldTextInputEditText) {
            var parent = view.parent
            // Walks up the whole ancestor chain, not just the direct parent, and stops at the
            // first TextInputLayout or at the root.
            while (parent != null && parent !is TextInputLayout) parent = parent.parent
            val layout = parent as TextInputLayout?
            if (layout != null) {
                // A layout with no hint leaves nothing to mark, and the field's own hint is not
                // used as a fallback.
                val hint = layout.hint?.toString() ?: return
                if (!hint.endsWith(MARK)) layout.hint = hint + MARK
            } else {
                val hint = view.hint?.toString() ?: return
                if (!hint.endsWith(MARK)) view.hint = hint + MARK
            }
        }
    }
}
