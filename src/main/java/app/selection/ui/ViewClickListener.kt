/*
 * Handles clicks from several widgets, using one class for all of them. The action code picks the
 * behaviour, and view is cast to the type that behaviour needs. Action 0 collapses the selection
 * sheet's search view, 1 clears a text field, and 2 toggles a dropdown. Any other code toggles
 * password masking on a field.
 */
package app.selection.ui

import android.text.method.PasswordTransformationMethod
import android.view.View
import app.textfield.ClearTextIconHandler
import app.textfield.DropdownIconHandler
import app.textfield.PasswordToggleIconHandler
import com.branelor.selectionbottomdialog.SelectionBottomSheetDialog

/**
 * If the view type does not match the action, the cast throws ClassCastException.
 */
internal class ViewClickListener(val action: Int, val view: Any) : View.OnClickListener {

    override fun onClick(v: View?) {
        when(action) {
            0 -> {
                val selectionBottomSheetDialog = (view as SelectionBottomSheetDialog<*>)
                // Setting isIconified to true collapses the SearchView back to its icon.
                selectionBottomSheetDialog.binding.searchView.isIconified = true
            }
            1 -> {
                val baseTextInputLayout = (view as ClearTextIconHandler)
                val baseEditText = baseTextInputLayout.editText
                // With no edit text, nothing happens and the icon state is not refreshed.
                if(baseEditText != null) {
                    baseEditText.text?.clear()
                    // The refresh runs after clearing, so the icon reflects the now-empty field.
                    baseTextInputLayout.refreshIconState()
                }
            }
            2 -> {
                (view as DropdownIconHandler).toggleDropdown()
            }
            else -> {
                val baseTextImputLayout = (view as PasswordToggleIconHandler)
                val baseTextField = baseTextImputLayout.editText
                baseTextField?.let { selectionTextField ->
                    val selection = selectionTextField.selectionEnd
                    if (baseTextImputLayout.editText?.transformationMethod is PasswordTransformationMethod){
                        // A null transformation method shows plain text, and the else branch masks
                        // the text again. Each click flips between these two states.
                        baseTextImputLayout.editText!!.transformationMethod = null
                    } else {
                        baseTextImputLayout.editText!!.transformationMethod = PasswordTransformationMethod.getInstance()
                    }
                    // selectionEnd is -1 when the field has no selection, and setSelection would
                    // fail on that value.
                    if (selection >= 0) {
                        selectionTextField.setSelection(selection)
                    }
                    baseTextImputLayout.refreshIconState()
                }
            }
        }
    }
}
