package app.otp.text

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import androidx.databinding.g_2
import binding.BindingUpdater
import com.branelor.core.ui.customviews.OtpView
import templates.HtmlTemplates

/**
 * For type 0, each argument is only passed to HtmlTemplates.consume. For other types,
 * beforeTextChanged is the previous field, afterTextChanged the OtpView, onTextChanged this field
 * and editText the next field.
 */
class OtpTextWatcher(
    val type: Int, beforeTextChanged: EditText?,
    val afterTextChanged: Any?, val onTextChanged: Any?, editText: EditText?,

    ) : TextWatcher {
    val beforeTextChanged: Any? = beforeTextChanged
    val editText: Any? = editText

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        when (type) {
            0 -> {
                HtmlTemplates.consume(beforeTextChanged)
            }
        }
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        when (type) {
            0 -> {
                HtmlTemplates.consume(afterTextChanged)
                val onChange = onTextChanged as g_2?
                onChange?.let { (it as BindingUpdater).runUpdate() }
            }
        }
    }

    override fun afterTextChanged(s: Editable?) {
        when (type) {
            0 -> {
                HtmlTemplates.consume(editText)
            }
            else -> {
                val current = s ?: ""
                val firstCharacter =
                    if (current.length == 1) {
                        current.toString()[0]
                    } else {
                        null
                    }
                // Deleting the digit moves focus back to the previous field. The first field has
                // no previous field, so focus stays.
                if (current.isEmpty()) {
                    val prev = beforeTextChanged as EditText?
                    prev?.let {
                        (afterTextChanged as OtpView).moveFocus(onTextChanged as EditText, prev)

                    }
                } else if (firstCharacter == null) {
                    // More than one character arrived at once, e.g. a pasted code
                    (afterTextChanged as OtpView).run {
                        // Setting this field to the first character re-enters this watcher with
                        // one character, and that starts filling the following fields.
                        val current = s.toString().toList()
                        pastedCharacters.addAll(current)

                        (onTextChanged as EditText).setText(pastedCharacters.first().toString())
                    }
                } else {
                    val next = editText as EditText?
                    next?.let {
                        (afterTextChanged as OtpView).run {
                            // Pasting "1234" into the first of four fields with an empty queue
                            // gives the next field, at index 1, '2'. Its own watcher then carries
                            // on until the last field.
                            if (pastedCharacters.isNotEmpty()) {
                                val idx = editTexts.indexOf(it)
                                it.setText(pastedCharacters[idx].toString())
                            }
                            moveFocus(onTextChanged as EditText, it)
                        }
                    } ?: (afterTextChanged as OtpView).run {
                        // A paste ends at the last field. The queue is emptied, and only the last
                        // field stays enabled and focused.
                        if (pastedCharacters.isNotEmpty()) {
                            editTexts.mapIndexed { index, edt ->
                                edt.apply {
                                    pastedCharacters.clear()
                                    if (index == editTexts.size - 1) {
                                        this.isEnabled = true
                                        requestFocus()
                                    } else {
                                        this.isEnabled = false
                                        clearFocus()
                                    }
                                }
                            }
                        }
                    }
                }
                (afterTextChanged as OtpView).run {
                    // Called after every change, including each step of a paste.
                    textChangeListener?.invoke(this.text)
                }
            }
        }
    }
}
