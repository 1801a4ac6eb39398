package com.branelor.core.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.core.widget.addTextChangedListener
import androidx.databinding.DataBindingUtil
import app.base.SendMessageListener
import app.core.databinding.HaveQuestionViewBinding
import com.branelor.wmrhsd.R
import com.google.android.material.card.MaterialCardView

/**
 * JvmOverloads provides the (Context, AttributeSet) constructor that XML inflation needs. The
 * default style is materialCardViewStyle.
 */
class HaveQuestionView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
) : MaterialCardView(context, attrs, R.attr.materialCardViewStyle) {

    private val binding: HaveQuestionViewBinding = DataBindingUtil.inflate(
        LayoutInflater.from(context),
        R.layout.have_question_view,
        this,
        true
    )

    private var expanded = false
    /**
     * Tapping send before this is set throws UninitializedPropertyAccessException.
     */
    private lateinit var onSendMessageOnClickListener: SendMessageListener

    init {
        binding.expanded = expanded
        binding.textLength = 0
        // Applies the collapsed state now instead of on the next frame.
        binding.executePendingBindings()

        binding.questionExpandButton.setOnClickListener {
            toggleExpanded()
        }

        binding.questionHeader.setOnClickListener {
            toggleExpanded()
        }

        binding.questionSendButton.setOnClickListener {
            handleSend(this)
        }

        binding.etQuestionText.addTextChangedListener { editable ->
            editable?.let {
                if (it.isNotBlank()) {
                    binding.questionSendButton.visibility = VISIBLE
                } else {
                    binding.questionSendButton.visibility = GONE
                }
            }
        }
    }

    fun setOnSendMessageClickListener(onSendMessageClickListener: SendMessageListener) {
        this.onSendMessageOnClickListener = onSendMessageClickListener
    }

    fun setTeacherHint(teacherFullName: String) {
        if (teacherFullName.isNotEmpty()) {
            binding.etQuestionText.hint = resources.getString(
                R.string.send_message_hint_teacher, teacherFullName
            )
        } else {
            binding.etQuestionText.hint = resources.getString(R.string.send_message_hint_generic)
        }
    }

    /**
     * Keeps the field and the binding in step. The icon and content description name the action
     * the next tap will perform.
     */
    fun toggleExpanded() {
        if (expanded) {
            binding.expanded = false
            expanded = false
            binding.questionExpandButton.setBackgroundResource(R.drawable.ic_dropdown_arrow_black)
            binding.questionExpandButton.contentDescription =
                context.getString(R.string.expand_content)
        } else {
            binding.expanded = true
            expanded = true
            binding.questionExpandButton.setBackgroundResource(R.drawable.ic_dropdown_black_expanded)
            binding.questionExpandButton.contentDescription =
                context.getString(R.string.collapse_content)
        }
    }

    private fun handleSend(view: HaveQuestionView) {
        view.onSendMessageOnClickListener.onSendMessage(view.getQuestionText())
        // The text is read before it is cleared. Clearing fires the text listener, which hides the
        // send button.
        view.binding.etQuestionText.text?.clear()

        // Sending always toggles the view, whatever its current state.
        view.toggleExpanded()
    }

    private fun getQuestionText(): String {
        return binding.etQuestionText.text.toString()
    }

    companion object {
        private const val DEFAULT_STYLE = 0
    }

}
