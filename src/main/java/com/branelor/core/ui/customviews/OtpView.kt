package com.branelor.core.ui.customviews

import android.content.Context
import android.text.InputFilter
import android.text.InputType
import android.util.AttributeSet
import android.view.Gravity
import android.widget.EditText
import android.widget.LinearLayout
import app.otp.text.OtpTextWatcher

/**
 * A one-time-code input: [length] one-digit cells side by side. Typing moves to the next cell,
 * deleting to the previous one, and a pasted code is spread over the cells (see OtpTextWatcher).
 */
class OtpView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    val length: Int = DEFAULT_LENGTH

    val editTexts: List<EditText> = List(length) { index ->
        EditText(context).apply {
            id = generateViewId()
            gravity = Gravity.CENTER
            inputType = InputType.TYPE_CLASS_NUMBER
            filters = arrayOf(InputFilter.LengthFilter(length))
            contentDescription = "otp_cell_$index"
            layoutParams = LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f)
        }
    }

    /** Characters of a paste that still have to be put into the following cells. */
    val pastedCharacters: MutableList<Char> = mutableListOf()

    var textChangeListener: ((String) -> Unit)? = null

    /** The code entered so far. */
    val text: String get() = editTexts.joinToString("") { it.text.toString() }

    /** The whole code, or null while a cell is empty. */
    val otpText: String? get() = text.takeIf { it.length == length }

    init {
        orientation = HORIZONTAL
        editTexts.forEach { addView(it) }
        editTexts.forEachIndexed { index, cell ->
            cell.addTextChangedListener(
                OtpTextWatcher(1, editTexts.getOrNull(index - 1), this, cell, editTexts.getOrNull(index + 1))
            )
        }
    }

    fun setOnTextChanged(listener: (String) -> Unit) {
        textChangeListener = listener
    }

    fun moveFocus(from: EditText, to: EditText) {
        to.isEnabled = true
        to.requestFocus()
        to.setSelection(to.text.length)
        from.clearFocus()
    }

    private companion object {
        const val DEFAULT_LENGTH = 6
    }
}
