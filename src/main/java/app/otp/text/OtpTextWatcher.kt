/*
 * Routes TextWatcher callbacks in one of two modes chosen by type. With type 0 it forwards before,
 * on and after callbacks to data binding listeners held in the constructor slots, and
 * onTextChanged also fires the inverse-binding listener. Otherwise it drives one cell of an
 * OtpView: after each edit it looks at the cell's text, steps back to the previous cell on
 * deletion, and spreads a multi-character paste across cells through the OtpView's shared
 * pastedCharacters queue. It then reports the OtpView's text through textChangeListener.
 */
package app.otp.text

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import androidx.databinding.InverseBindingListener
import androidx.databinding.adapters.TextViewBindingAdapter
import com.branelor.core.ui.customviews.OtpView

/**
 * For type 0, the arguments are data binding's before/on/after listeners and its inverse-binding
 * listener (the watcher data binding sets on a TextView). For other types,
 * beforeTextChanged is the previous field, afterTextChanged the OtpView, onTextChanged this field
 * and editText the next field.
 */
class OtpTextWatcher(
    val type: Int, beforeTextChanged: EditText?,
    val afterTextChanged: Any?, val onTextChanged: Any?, editText: EditText?,

    ) : TextWatcher {
    /**
     * Both are typed Any? because, depending on type, they hold either a binding listener or an
     * EditText.
     */
    val beforeTextChanged: Any? = beforeTextChanged
    val editText: Any? = editText

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        when (type) {
            0 -> {
                (beforeTextChanged as TextViewBindingAdapter.BeforeTextChanged?)?.beforeTextChanged(s, start, count, after)
            }
        }
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        when (type) {
            0 -> {
                (afterTextChanged as TextViewBindingAdapter.OnTextChanged?)?.onTextChanged(s, start, before, count)
                val onChange = onTextChanged as InverseBindingListener?
                onChange?.let { it.onChange() }
            }
        }
    }

    override fun afterTextChanged(s: Editable?) {
        when (type) {
            0 -> {
                (editText as TextViewBindingAdapter.AfterTextChanged?)?.afterTextChanged(s)
            }
            else -> {
                // A null Editable counts as empty, so it takes the deletion branch.
                val current = s ?: ""
                // Non-null only for exactly one character, so both empty and multi-character text
                // give null; that is why emptiness is tested first.
                val firstCharacter =
                    if (current.length == 1) {
                        current.toString()[0]
                    } else {
                        null
                    }
                if (current.isEmpty()) {
                    // The first cell has no previous cell, so deleting there moves nothing.
                    val prev = beforeTextChanged as EditText?
                    prev?.let {
                        (afterTextChanged as OtpView).moveFocus(onTextChanged as EditText, prev)

                    }
                } else if (firstCharacter == null) {
                    // More than one character arrived at once, e.g. a pasted code
                    (afterTextChanged as OtpView).run {
                        val current = s.toString().toList()
                        // Setting only the first queued character re-enters this watcher with one
                        // character. Pasting "123" queues [1,2,3] and sets this cell to "1"; that
                        // nested call drops "1" and sets the next cell to "2", whose watcher drops
                        // "2" and sets the third cell to "3".
                        pastedCharacters.addAll(current)

                        (onTextChanged as EditText).setText(pastedCharacters.first().toString())
                    }
                } else {
                    val next = editText as EditText?
                    next?.let {
                        (afterTextChanged as OtpView).run {
                            // The head of the queue is the character just placed in this cell, so
                            // it is removed before the next one is handed on.
                            if (pastedCharacters.isNotEmpty()) {
                                pastedCharacters.removeAt(0)
                                if (pastedCharacters.isNotEmpty()) {
                                    it.setText(pastedCharacters.first().toString())
                                }
                            }
                            moveFocus(onTextChanged as EditText, it)
                        }
                    } ?: (afterTextChanged as OtpView).run {
                        // Only the last cell has no next field; finishing a paste there clears the
                        // queue, leaves the last cell enabled and focused, and disables and
                        // unfocuses all the others.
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
                    // Runs after every edit in this mode, including each nested one in a paste
                    // chain.
                    textChangeListener?.invoke(this.text)
                }
            }
        }
    }
}
