/*
 * Binds an acceptance question row in the forms list. The init block applies the adapter's error
 * color once and copies typed text into the bound question. Each bind looks up the saved answer by
 * question key and shows either the clickable acceptance field or the accepted label. A click asks
 * the view model to accept through onSessionChanged, and the view model's current validation list
 * decides whether the required border shows.
 */
package app.forms.questions

import android.graphics.Color
import android.text.SpannableString
import android.text.style.ImageSpan
import android.view.View
import androidx.core.widget.doAfterTextChanged
import com.branelor.wmrhsd.R
import formsbinding.AcceptanceItemBinding
import formsmodels.AcceptanceQuestion
import formsmodels.QuestionAnswer
import mathutils.BooleanUtils

class AcceptanceQuestionViewHolder(private val adapter: QuestionsAdapter, private val binding: AcceptanceItemBinding) :
    BaseQuestionViewHolder(adapter, binding) {

    init {
        if (BooleanUtils.isNotNullOrEmpty(adapter.errorColor)) {
            binding.acceptanceQuestionLabel.setTextColor(Color.parseColor(adapter.errorColor))
            binding.acceptanceQuestionAnswerLabel.setBoxStrokeColor(
                Color.parseColor(adapter.errorColor)
            )
            binding.acceptanceField.setBackgroundColor(Color.parseColor(adapter.errorColor))
        }

        // Registered once per holder, so after a rebind it writes into whichever question
        // binding.question holds at that moment.
        binding.etAnswerResponse.doAfterTextChanged {
            binding.question.fullName = it.toString()
        }
    }

    fun bind(question: AcceptanceQuestion) = bindAcceptanceQuestion(question)

    fun bindAcceptanceQuestion(question: AcceptanceQuestion) {
        super.updateCounter()

        // When no answer is saved under this key, a default built from an empty string, 0 and
        // false stands in, so the steps below need no null checks.
        val savedAnswer = adapter.viewModel.questionAnswers.find {
            it.questionKey == question.questionKey
        } ?: QuestionAnswer("", 0, false)

        binding.question = question

        binding.setVm(adapter.viewModel)

        if (savedAnswer.isQuestionAccepted) {
            binding.acceptanceField.visibility = View.GONE
            binding.acceptanceQuestionAnswerLabel.visibility = View.VISIBLE

            // The leading characters leave room for the approve icon.
            val imageSpan = ImageSpan(binding.root.context, R.drawable.ic_approve)
            val spannable = SpannableString("  ${binding.acceptanceText.text}")

            // The span covers index 0 only, so the icon replaces the first space and the second
            // space stays as a gap before the text.
            spannable.setSpan(imageSpan, 0, 1 , 0)
            binding.acceptanceText.text = spannable

        } else {
            binding.acceptanceField.visibility = View.VISIBLE
            binding.acceptanceQuestionAnswerLabel.visibility = View.GONE
        }

        question.acceptedAtTimestamp = savedAnswer.acceptedAtTimestamp

        binding.acceptanceField.setOnClickListener {
            adapter.viewModel.onSessionChanged(question)
        }

        val validationList = adapter.viewModel.validationsLiveData.value

         // When the validation list has no value yet, the required label and border are left as
         // they were.
         validationList?.run {
             if (contains(RequiredQuestion(question, position))) {
                 binding.requiredQuestionLabel.visibility = View.VISIBLE
                 binding.acceptanceTextInputLayout.background = binding.root.context.getDrawable(
                     R.drawable.question_error_border
                 )
             } else {
                 binding.requiredQuestionLabel.visibility = View.GONE
                 binding.acceptanceTextInputLayout.background = null
             }
         }
    }

    companion object{
        const val INITIAL_INDEX = 0
    }
}
