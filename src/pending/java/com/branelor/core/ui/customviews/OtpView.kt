package com.branelor.core.ui.customviews

import android.content.Context
import android.graphics.Color
import android.text.InputFilter
import android.text.InputType
import android.util.AttributeSet
import android.view.Gravity
import android.widget.EditText
import android.widget.LinearLayout
import app.otp.text.OtpTextWatcher

/**
 * A one-time-code entry: one box per digit. Typing moves to the next box, deleting to the previous
 * one, and a pasted code is spread over the boxes.
 */
class OtpView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : LinearLayout(context, attrs) {

    val editTexts: List<EditText>

    /** The characters of a paste still to be put in the following boxes. */
    val pastedCharacters = mutableListOf<Char>()

    var textChangeListener: ((String) -> Unit)? = null

    /** Whether a complete code is sent without pressing a button. */
    var shouldAutoSubmit = true

    val text: String get() = editTexts.joinToString("") { it.text.toString() }

    val otpText: String? get() = text.takeIf { it.length == editTexts.size }

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER
        editTexts = List(DIGITS) {
            EditText(context).apply {
                inputType = InputType.TYPE_CLASS_NUMBER
                gravity = Gravity.CENTER
                filters = arrayOf(InputFilter.LengthFilter(DIGITS))
                isEnabled = it == 0
            }
        }
        editTexts.forEach { addView(it, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f)) }
        editTexts.forEachIndexed { index, editText ->
            editText.addTextChangedListener(
                OtpTextWatcher(1, editTexts.getOrNull(index - 1), this, editText, editTexts.getOrNull(index + 1))
            )
        }
    }

    fun setOnTextChanged(listener: (String) -> Unit) {
        textChangeListener = listener
    }

    /** Leaves [from] and makes [to] the one box that takes input. */
    fun moveFocus(from: EditText, to: EditText) {
        from.isEnabled = false
        to.isEnabled = true
        to.requestFocus()
        to.setSelection(to.text.length)
    }

    /** Empties every box; with [enable] the first box takes input again. */
    fun reset(enable: Boolean) {
        pastedCharacters.clear()
        editTexts.forEach { it.setText("") }
        editTexts.forEachIndexed { index, editText ->
            editText.isEnabled = enable && index == 0
            editText.setTextColor(Color.BLACK)
        }
        if (enable) editTexts.first().requestFocus()
    }

    /** Marks a wrong code: the digits turn red until the next reset. */
    fun setError() {
        editTexts.forEach { it.setTextColor(Color.RED) }
    }

    companion object {
        const val DIGITS = 5
    }
}
