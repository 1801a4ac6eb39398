/*
 * Reacts after each edit of a text field, and LimitType picks the work. SUFFIX asks an attachments
 * coordinator to refresh, and DETAILS copies the text into a details label. The three question
 * types clear any shown error highlight, then set or clear a char-limit error on the holder's
 * input layout. target and owner are untyped and are cast inside each branch, so a watcher built
 * with the wrong pairing for its type throws ClassCastException on the first edit.
 */
package attachments

import android.text.Editable
import android.text.TextWatcher
import androidx.core.view.isGone
import androidx.core.view.isVisible
import app.core.AttachmentsCoordinator
import app.forms.questions.EditTextQuestionViewHolder
import app.forms.questions.QuestionsAdapter
import app.forms.questions.TextAnswerQuestionHolder
import app.forms.questions.TextQuestionViewHolder
import com.branelor.wmrhsd.R
import com.google.android.material.textfield.TextInputLayout
import com.google.android.material.textview.MaterialTextView
import model.QuestionDetails
import formsmodels.EmailQuestion
import formsmodels.PhoneNumberQuestion
import formsmodels.TextQuestion
import mathutils.hasLimit
import mathutils.isOverLimit
import mathutils.orZero
import textutils.TextViewUtils

/**
 * target is the view or holder being updated and owner the object that gives context; neither is
 * checked here, only cast later.
 */
class CharLimitWatcher(
    private val target: Any,
    private val owner: Any,
    private val type: LimitType
) : TextWatcher {
    /**
     * Only the final text matters, so the earlier callbacks do nothing.
     */
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

    override fun afterTextChanged(editable: Editable?) {
        when (type) {
            LimitType.SUFFIX -> {
                // Refresh only while the layout shows no suffix text
                if (editable != null && (target as TextInputLayout).suffixText == null) {
                    val parent = owner as AttachmentsCoordinator

                    parent.refresh()
                }
            }
            LimitType.DETAILS -> {
                val textView = target as MaterialTextView
                val details = owner as QuestionDetails
                val hint = details.hint
                // A null editable is passed on as an empty string rather than skipped.
                val text = (editable?.toString()).orEmpty()

                TextViewUtils.setTextOrHint(
                    view = textView,
                    hint = hint,
                    text = text
                )
            }
            LimitType.TEXT -> {
                val holder = target as TextQuestionViewHolder
                val binding = holder.binding

                val isErrorVisible = binding.errorIcon.isVisible

                // The first edit after a validation error hides the error icon and drops the input
                // container's highlight background; later edits find the icon gone and skip this.
                if (isErrorVisible) {
                    binding.errorIcon.isGone = true
                    binding.inputContainer.background = null
                }

                val adapter = owner as QuestionsAdapter
                // The item at the holder's current position must be a TextQuestion, so the holder
                // must still be bound; any other item type throws here.
                val question = adapter.getItem(holder.bindingAdapterPosition) as TextQuestion

                // The count comes from question.text, not from the editable, so the check reflects
                // the text stored on the item. With charLimit 10 and 12 stored characters the
                // remaining count is -2, and isOverLimit of that decides hasError.
                if (question.charLimit.hasLimit()) {
                    val actualCount = question.text.length.orZero()
                    val limit = question.charLimit - actualCount
                    val hasError = limit.isOverLimit()

                    // The message is the char-limit string only when hasError; otherwise an empty
                    // error replaces it, so a corrected field loses its message.
                    binding.textInputLayout.isErrorEnabled = hasError
                    binding.textInputLayout.error = binding.root.context.getString(
                        R.string.char_limit_reached
                    ).takeIf { hasError }.orEmpty()
                }
            }
            LimitType.TEXT_ANSWER -> {
                val holder = target as TextAnswerQuestionHolder
                val binding = holder.binding

                val isErrorVisible = binding.errorIcon.isVisible

                if (isErrorVisible) {
                    binding.errorIcon.isGone = true
                    binding.inputContainer.background = null
                }

                val adapter = owner as QuestionsAdapter
                // This type reads its item as a PhoneNumberQuestion; the limit check below matches
                // the TEXT branch.
                val question = adapter.getItem(holder.bindingAdapterPosition) as PhoneNumberQuestion

                if (question.charLimit.hasLimit()) {
                    val actualCount = question.text.length.orZero()
                    val limit = question.charLimit - actualCount
                    val hasError = limit.isOverLimit()

                    binding.textInputLayout.isErrorEnabled = hasError
                    binding.textInputLayout.error = binding.root.context.getString(
                        R.string.char_limit_reached
                    ).takeIf { hasError }.orEmpty()
                }
            }
            LimitType.EDIT_TEXT -> {
                val holder = target as EditTextQuestionViewHolder
                val binding = holder.binding

                val isErrorVisible = binding.errorIcon.isVisible

                if (isErrorVisible) {
                    binding.errorIcon.isGone = true
                    binding.inputContainer.background = null
                }

                val adapter = owner as QuestionsAdapter
                // This type reads its item as an EmailQuestion, with the same limit check as the
                // TEXT branch.
                val question = adapter.getItem(holder.bindingAdapterPosition) as EmailQuestion

                if (question.charLimit.hasLimit()) {
                    val actualCount = question.text.length.orZero()
                    val limit = question.charLimit - actualCount
                    val hasError = limit.isOverLimit()

                    binding.textInputLayout.isErrorEnabled = hasError
                    binding.textInputLayout.error = binding.root.context.getString(
                        R.string.char_limit_reached
                    ).takeIf { hasError }.orEmpty()
                }
            }
        }
    }

    enum class LimitType {
        SUFFIX, TEXT, TEXT_ANSWER, DETAILS, EDIT_TEXT
    }
}
