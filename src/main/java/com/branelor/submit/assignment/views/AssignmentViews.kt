package com.branelor.submit.assignment.views

import android.content.Context
import android.util.AttributeSet
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import com.branelor.wmrhsd.R
import com.google.android.material.button.MaterialButton

/** The turn-in button: disabled while a turn-in runs (showing "Loading…"); [reset] makes it usable again. */
class TurnInButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : MaterialButton(context, attrs) {

    private var label: CharSequence? = null

    override fun performClick(): Boolean {
        label = text
        setText(R.string.loading)
        isEnabled = false
        return super.performClick()
    }

    fun reset() {
        label?.let { text = it }
        isEnabled = true
    }
}

/** A one-line comment box with a send button; a non-blank text goes to the send listener and the box empties. */
class MessageBox @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : LinearLayout(context, attrs) {

    val input = EditText(context).apply {
        setHint(R.string.message_hint)
        imeOptions = EditorInfo.IME_ACTION_SEND
        isSingleLine = true
    }

    val sendButton = Button(context).apply { setText(R.string.send) }

    private var onSend: ((String) -> Unit)? = null

    init {
        orientation = HORIZONTAL
        addView(input, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        addView(sendButton, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        sendButton.setOnClickListener { send() }
        input.setOnEditorActionListener { _, actionId, _ ->
            (actionId == EditorInfo.IME_ACTION_SEND).also { if (it) send() }
        }
    }

    fun setOnSendMessageClickListener(listener: (String) -> Unit) {
        onSend = listener
    }

    private fun send() {
        val text = input.text.toString().trim()
        if (text.isEmpty()) return
        input.text.clear()
        onSend?.invoke(text)
    }
}

/** Instructions text shown in full until [collapse]d to its first lines, and again in full after [expand]. */
class ExpandableTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : AppCompatTextView(context, attrs) {

    var isCollapsed = false
        private set

    fun collapse() {
        isCollapsed = true
        maxLines = COLLAPSED_LINES
    }

    fun expand() {
        isCollapsed = false
        maxLines = Int.MAX_VALUE
    }

    private companion object {
        const val COLLAPSED_LINES = 3
    }
}

/**
 * The banner of a file that could not be attached: [handleMessageWithInteraction] shows the message
 * (or hides the banner for null); a tap on it clears the message in [messageHandler].
 */
class FileErrorBanner @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : AppCompatTextView(context, attrs) {

    var pageKey: String = ""
        private set

    fun handleMessageWithInteraction(
        event: String?,
        messageHandler: androidx.lifecycle.MutableLiveData<String?>,
        primaryThemeColor: Int,
        pageKey: String,
    ) {
        this.pageKey = pageKey
        text = event
        setTextColor(primaryThemeColor)
        visibility = if (event.isNullOrEmpty()) GONE else VISIBLE
        setOnClickListener {
            messageHandler.value = null
            visibility = GONE
        }
    }
}
