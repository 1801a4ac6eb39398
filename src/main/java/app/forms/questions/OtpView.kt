package app.forms.questions

import android.content.Context
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.util.AttributeSet
import android.widget.EditText
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import com.branelor.wmrhsd.R

/**
 * The e-mail code entry: one box per digit, moving on as each is typed. [text] is the code typed
 * so far; [setError] marks the boxes, [reset] unmarks them (and clears them when asked).
 */
class OtpView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : LinearLayout(context, attrs) {

    val editTexts: List<EditText> = List(LENGTH) {
        EditText(context).apply {
            filters = arrayOf(InputFilter.LengthFilter(1))
            inputType = InputType.TYPE_CLASS_NUMBER
            background = ContextCompat.getDrawable(context, R.drawable.edit_text_background)
            layoutParams = LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f)
        }
    }

    /** Set again after an error so the next edit clears the error marks once. */
    var shouldAutoSubmit = false

    private var listener: ((CharSequence) -> Unit)? = null

    val text: String get() = editTexts.joinToString("") { it.text.toString() }

    init {
        orientation = HORIZONTAL
        editTexts.forEachIndexed { index, box ->
            addView(box)
            box.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
                override fun afterTextChanged(s: Editable?) {
                    if (s?.length == 1) editTexts.getOrNull(index + 1)?.requestFocus()
                    listener?.invoke(text)
                }
            })
        }
    }

    fun setOnTextChanged(listener: (CharSequence) -> Unit) {
        this.listener = listener
    }

    fun setError() {
        shouldAutoSubmit = true
        editTexts.forEach { it.background = ContextCompat.getDrawable(context, R.drawable.question_error_border) }
    }

    fun reset(clearText: Boolean) {
        editTexts.forEach {
            it.background = ContextCompat.getDrawable(context, R.drawable.edit_text_background)
            if (clearText) it.text.clear()
        }
    }

    private companion object {
        const val LENGTH = 6
    }
}
