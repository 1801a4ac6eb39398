/*
 * Binds one time question row. It shows the question, builds a new MaterialTimePicker on each bind
 * and hooks it through TimePickerClickListener to both the picker's OK button and the time field.
 * When the view model's required-question set is non-null, it either marks the row with an error
 * border and visible error text, or clears those marks. It adds a required message and the error
 * color only while the field is empty.
 */
package app.forms.questions

import android.graphics.Color
import android.view.View
import com.branelor.wmrhsd.R
import com.google.android.material.timepicker.MaterialTimePicker
import formsbinding.FormQuestionTimeItemBinding
import formsmodels.DateQuestion
import mathutils.BooleanUtils

class TimeQuestionViewHolder(
    val adapter: FormQuestionAdapter,
    val binding: FormQuestionTimeItemBinding
) : BaseQuestionViewHolder(adapter, binding) {

    /**
     * Read before the init block runs, so it holds the layout's own label colors.
     */
    private val labelDefaultColors = binding.label.textColors

    init {
        if (BooleanUtils.isNotEmpty(adapter.errorColor)) {
            binding.label.setTextColor(Color.parseColor(adapter.errorColor))
        }
    }

    fun bind(question: DateQuestion) = bindQuestion(question)

    fun bindQuestion(question: DateQuestion) {
        updateCounter()
        // The label is reset on every bind, so the error color set in init lasts only until the
        // first bind.
        binding.label.setTextColor(labelDefaultColors)
        binding.question = question
        // A new picker is built on each bind, and setting the field's click listener replaces the
        // one from any earlier bind of this row.
        val picker = MaterialTimePicker
            .Builder()
            .setTitleText(binding.root.context.getString(R.string.time_picker_title))
            .build()
        picker.addOnPositiveButtonClickListener(TimePickerClickListener(picker, this, 0))
        binding.timeInput.setOnClickListener(TimePickerClickListener(picker, this, 1))
        val req_questions = adapter.viewModel.requiredQuestions.value
        if (req_questions != null) {
            val rq = RequiredQuestion(question, bindingAdapterPosition)
            if (req_questions.contains(rq)) {
                // A required field that is already filled still gets the border and visible error
                // text, but no input error message or error color.
                if (binding.timeInput.text.isNullOrEmpty()) {
                    if (BooleanUtils.isNotEmpty(adapter.errorColor)) {
                        binding.label.setTextColor(Color.parseColor(adapter.errorColor))
                        binding.inputLayout.boxStrokeColor = Color.parseColor(adapter.errorColor)
                    }
                    binding.inputLayout.error =
                        binding.root.context.getString(R.string.field_required_label)
                } else {
                    binding.inputLayout.error = null
                }
                binding.errorText.visibility = View.VISIBLE
                binding.container.background =
                    androidx.appcompat.content.res.AppCompatResources.getDrawable(binding.root.context, R.drawable.question_error_border)
            } else {
                // Clears every error mark, so a recycled row shows no error from an earlier bind.
                binding.errorText.visibility = View.GONE
                binding.container.background = null
                binding.inputLayout.error = null
            }
        }
    }
}
