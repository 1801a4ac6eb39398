package app.textfield

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.widget.AutoCompleteTextView
import app.selection.ui.ViewClickListener
import com.google.android.material.R
import com.google.android.material.textfield.TextInputLayout

/**
 * A text field whose end icon clears it (ViewClickListener kind 1); the icon shows only while
 * there is text to clear.
 */
class ClearTextIconHandler @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = R.attr.textInputStyle,
) : TextInputLayout(context, attrs, defStyleAttr) {

    init {
        endIconMode = END_ICON_CUSTOM
        setEndIconOnClickListener(ViewClickListener(1, this))
        addOnEditTextAttachedListener { layout ->
            layout.editText?.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
                override fun afterTextChanged(s: Editable?) = refreshIconState()
            })
            refreshIconState()
        }
    }

    fun refreshIconState() {
        isEndIconVisible = !editText?.text.isNullOrEmpty()
    }
}

/** A text field with a dropdown of choices that its end icon opens and closes (ViewClickListener kind 2). */
class DropdownIconHandler @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = R.attr.textInputStyle,
) : TextInputLayout(context, attrs, defStyleAttr) {

    init {
        endIconMode = END_ICON_CUSTOM
        setEndIconOnClickListener(ViewClickListener(2, this))
    }

    fun toggleDropdown() {
        val field = editText as? AutoCompleteTextView ?: return
        if (field.isPopupShowing) field.dismissDropDown() else field.showDropDown()
    }
}

/**
 * A password field whose end icon shows or hides the password (ViewClickListener's last kind);
 * the icon shows only while there is a password.
 */
class PasswordToggleIconHandler @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = R.attr.textInputStyle,
) : TextInputLayout(context, attrs, defStyleAttr) {

    init {
        endIconMode = END_ICON_CUSTOM
        setEndIconOnClickListener(ViewClickListener(3, this))
        addOnEditTextAttachedListener { layout ->
            layout.editText?.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
                override fun afterTextChanged(s: Editable?) = refreshIconState()
            })
            refreshIconState()
        }
    }

    fun refreshIconState() {
        isEndIconVisible = !editText?.text.isNullOrEmpty()
    }
}
