/*
 * Binds a free-text answer question to its row. Construction runs once per holder: it tints the
 * title and input box with the adapter's color, attaches a character-limit watcher, makes the
 * field scroll and sets touch and editor-action listeners. Each bindQuestion call refreshes the
 * counter, hands the question to the data binding, applies or clears a length cap, and shows or
 * hides the required-answer error by checking the view model's requiredAnswers list. When that
 * list is null, the error marker keeps whatever state it had.
 */
package app.forms.questions

import android.graphics.Color
import android.text.InputFilter
import android.text.method.ScrollingMovementMethod
import android.view.View
import com.branelor.wmrhsd.R
import formsbinding.EmailQuestionItemBinding
import formsmodels.EmailQuestion
import mathutils.BooleanUtils
import attachments.CharLimitWatcher

class EditTextQuestionViewHolder(val adapter: QuestionsAdapter, @JvmField val binding: EmailQuestionItemBinding) :
    BaseQuestionViewHolder(adapter, binding) {

    init {
        if (BooleanUtils.isNotEmpty(adapter.color)) {
            val parseColor = Color.parseColor(adapter.color)
            binding.FormQuestionEmailItemTitle.setTextColor(parseColor)
            binding.InputLayoutTitle.boxStrokeColor = parseColor
        }

        binding.etAnswerResponse.addTextChangedListener(
            CharLimitWatcher(this, adapter, CharLimitWatcher.LimitType.EDIT_TEXT)
        )

        binding.etAnswerResponse.setOnTouchListener(ParentTouchInterceptor(1))
        // Make the answer text scrollable
        binding.etAnswerResponse.movementMethod = ScrollingMovementMethod()
        binding.etAnswerResponse.setOnEditorActionListener(FocusClearEditorActionListener(this, 0))

    }

    fun bind(question: EmailQuestion) = bindQuestion(question)

    companion object {
        const val DEFAULT_INDEX = 0
    }

    fun bindQuestion(question: EmailQuestion) {
        updateCounter()

        binding.question = question

        // A recycled holder may still carry the cap of an earlier question, so the else branch
        // sets an empty filter array instead of leaving the old filters in place.
        if (BooleanUtils.hasValue(question.maxLength)) {
            binding.etAnswerResponse.filters = arrayOf<InputFilter>(
                InputFilter.LengthFilter(question.maxLength)
            )
        } else {
            binding.etAnswerResponse.filters = arrayOf<InputFilter>()
        }

        // Mark the question when it is a required one left unanswered
        (adapter.viewModel.requiredAnswers.value as List<*>?)?.let { emptyQuestions ->
            if(emptyQuestions.contains(RequiredQuestion(question, bindingAdapterPosition))) {
                // Reached when the required list holds a RequiredQuestion built from this question
                // and the holder's current adapter position; the title and stroke are tinted
                // again, then the error text and border are shown.
                if (BooleanUtils.isNotEmpty(adapter.color)) {
                    val parseColor = Color.parseColor(adapter.color)
                    binding.FormQuestionEmailItemTitle.setTextColor(parseColor)
                    binding.InputLayoutTitle.boxStrokeColor = parseColor
                }
                binding.FormRequiredMessageTextView.visibility = View.VISIBLE
                binding.RootQuestionItem.background = androidx.appcompat.content.res.AppCompatResources.getDrawable(
                    binding.root.context,
                    R.drawable.question_error_border
                )
            } else {
                // Hiding the message and clearing the background undo a marker set for whatever
                // question this recycled holder showed before.
                binding.FormRequiredMessageTextView.visibility = View.GONE
                binding.RootQuestionItem.background = null
            }
        }
    }
}
