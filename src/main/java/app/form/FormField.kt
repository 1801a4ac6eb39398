/*
 * Wraps a form view under a field name and reports what the user entered. For text views it
 * snapshots the text at construction, so changedText returns that text only when it differs from
 * the snapshot. For radio groups it returns the checked button's label, and it returns an empty
 * string in every other case.
 */
package app.form

import android.view.View
import android.widget.RadioGroup
import android.widget.TextView
import com.google.android.material.radiobutton.MaterialRadioButton
import com.google.android.material.textfield.TextInputEditText

class FormField(
    val fieldName: String, // name of the field
    field: View
) {
    val view: Any = field
    var originalText: String? = null
    val name: String get() = fieldName

    init {
        if (field is TextView) {
            originalText = field.text.toString()
        }
    }

    // return changed responses. if no change return empty string.
    fun changedText() =
        when (view) {
            is TextView -> {
                if (view.text.toString() != originalText)
                    view.text.toString()
                else ""
            }

            is TextInputEditText -> {
                view.text.toString()
            }

            is RadioGroup -> {
                // With no button checked the id is -1, the lookup finds no view, and the result
                // falls back to an empty string.
                view.findViewById<MaterialRadioButton>(view.checkedRadioButtonId)?.text?.toString()
                    ?: ""
            }

            else -> ""
        }
}
