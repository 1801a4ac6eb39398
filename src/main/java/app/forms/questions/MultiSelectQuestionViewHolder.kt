/*
 * Binds a multiple-choice question whose options sit in a nested list that opens and closes like a
 * dropdown. bindQuestion rebuilds selectedItems from the options marked selected and shows a
 * selected-count text. It tints the title and input outline with the adapter's color, wires the
 * toggle listeners, and gives the nested list a new QuestionOptionsAdapter that reports clicks
 * through OptionClickCallback. It ends by showing or hiding the required-answer error, matching
 * this question and its current adapter position against the view model's requiredAnswers.
 */
package app.forms.questions

import android.content.res.ColorStateList
import android.graphics.Color
import android.view.View
import com.branelor.wmrhsd.R
import formsbinding.FormQuestionItemBinding
import formsmodels.MultiSelectQuestion
import mathutils.BooleanUtils

class MultiSelectQuestionViewHolder(val adapter: QuestionsAdapter, val binding: FormQuestionItemBinding) :
    BaseQuestionViewHolder(adapter, binding) {

    /**
     * Holds the selected options of the bound question; it is cleared and refilled on every bind.
     */
    val selectedItems = ArrayList<Any>()

    init {
        if (BooleanUtils.isNotEmpty(adapter.color)) {
            val parseColor = Color.parseColor(adapter.color)
            binding.FormQuestionTitle.setTextColor(parseColor)
        }
    }

    fun bind(question: MultiSelectQuestion) = bindQuestion(question)

    fun bindQuestion(question: MultiSelectQuestion) {
        updateCounter()

        // The selected-count text is cleared first and set only when the question has an answer.
        binding.SelectedItemsText.text = ""
        // Clearing first stops the selections of a question that this recycled holder showed
        // earlier from carrying over.
        selectedItems.clear()
        if (question.hasAnswer()) {
            with(selectedItems) {
                addAll(
                    question.options.filter { option ->
                        option.isSelected
                    }
                )
            }
            // The count is taken from the options again rather than from selectedItems, with the
            // same result: two selected options out of five pass 2 to items_selected. When none is
            // selected, the text stays empty.
            binding.SelectedItemsText.text =
            if (selectedItems.isNotEmpty()) {
                binding.root.context.getString(
                    R.string.items_selected,
                    question.options.filter { it.isSelected }.size
                )
            } else {
                ""
            }
        }

        binding.question = question

        if (BooleanUtils.isNotEmpty(adapter.color)) {
 			val parseColor = Color.parseColor(adapter.color)

			// Both the activated and the not-activated state map to the same color, so the outline
			// keeps that color whether or not the field is active.
			val colorStateList = ColorStateList(
				arrayOf(
					intArrayOf(android.R.attr.state_activated),
					intArrayOf(-android.R.attr.state_activated)
				),
				intArrayOf(parseColor, parseColor)
			)
            binding.InputLayoutQuestionMultiSelect.boxStrokeColorStateList = colorStateList
        }

        // setOnClickListener and setEndIconOnClickListener replace the earlier listener, so
        // repeated binds never stack listeners.
        setDropdownClick()

        // The options adapter is rebuilt on every bind so that it holds the question now shown.
        binding.options.adapter = QuestionOptionsAdapter(
            1,
            question,
            adapter.color,
            adapter.viewModel,
            OptionClickCallback(1, this)
        ).apply { submitList(question.options) }

        (adapter.viewModel.requiredAnswers.value as List<*>?)?.let { emptyQuestions ->
            if(emptyQuestions.contains(RequiredQuestion(question, bindingAdapterPosition))) {
                if (BooleanUtils.isNotEmpty(adapter.color)) {
                    val parseColor = Color.parseColor(adapter.color)
                    binding.FormQuestionTitle.setTextColor(parseColor)

                    val colorStateList = ColorStateList(
                        arrayOf(
                            intArrayOf(android.R.attr.state_activated),
                            intArrayOf(-android.R.attr.state_activated)
                        ),
                        intArrayOf(parseColor, parseColor)
                    )
                    binding.InputLayoutQuestionMultiSelect.boxStrokeColorStateList = colorStateList
                }
                // A flagged question shows its error text and an error border; otherwise both are
                // cleared below.
                binding.FormRequiredMultipleSelectErrorMessage.visibility = View.VISIBLE
                binding.RootQuestionItem.background = androidx.appcompat.content.res.AppCompatResources.getDrawable(
                    binding.root.context,
                    R.drawable.question_error_border
                )
            } else {
                // Clearing undoes a marker left by an earlier bind of this holder.
                binding.FormRequiredMultipleSelectErrorMessage.visibility = View.GONE
                binding.RootQuestionItem.background = null
            }
        }
    }

    private fun setDropdownClick() {
        binding.SelectedItemsText.setOnClickListener(OptionsToggleClickListener(this, 0))
        binding.InputLayoutQuestionMultiSelect.setEndIconOnClickListener(OptionsToggleClickListener(this, 1))
    }
}
