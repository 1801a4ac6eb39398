/*
 * Binds a date question row: it sets the counter, attaches a fresh date picker that writes the
 * chosen day into the input, and applies error styling when the view model lists the row as
 * required. The default label colors are kept so that a row that is not required can restore them.
 */
package app.forms.questions

import android.graphics.Color
import android.view.View
import androidx.fragment.app.FragmentActivity
import formsmodels.DateQuestion
import com.branelor.wmrhsd.R
import com.google.android.material.datepicker.MaterialDatePicker
import formsbinding.FormQuestionDateItemBinding
import java.text.DateFormat
import java.util.Date
import java.util.TimeZone

class DateQuestionViewHolder(
    private val viewModel: QuestionsAdapter,
    private val binding: FormQuestionDateItemBinding
) : BaseQuestionViewHolder(viewModel, binding) {

    /**
     * Read before the init block runs, so it holds the layout's own colors rather than the error
     * color.
     */
    private val defaultLabelColors = binding.label.textColors

    init {
        if (viewModel.errorColor.hasValue) {
            binding.label.setTextColor(Color.parseColor(viewModel.errorColor))
        }
    }

    fun bind(question: DateQuestion) = bindQuestion(question)

    /**
     * Runs on each bind, so a new picker and click listener replace the previous ones on the
     * recycled view.
     */
    fun bindQuestion(question: DateQuestion) {
        updateCounter()
        binding.item = question
        val datePicker = MaterialDatePicker.Builder.datePicker().run {
            setTitleText(binding.root.context.getString(R.string.date_picker_title))
            setInputMode(MaterialDatePicker.INPUT_MODE_CALENDAR)
            build()
        }

        // Picker selections are UTC midnight timestamps.
        datePicker.addOnPositiveButtonClickListener { selection ->
            binding.dateInput.setText(
                DateFormat.getDateInstance().apply {
                    // Formatting in UTC keeps the shown day equal to the picked day; in a zone
                    // behind UTC, local formatting would show the day before.
                    timeZone = TimeZone.getTimeZone("UTC")
                }.format(Date(selection))
            )
        }

        binding.dateInput.setOnClickListener {
            datePicker.show(
                (binding.root.context as FragmentActivity).supportFragmentManager,
                null
            )
        }
        // With no value, the styling is left as the previous bind set it; a match needs a
        // RequiredQuestion equal to this question at this position.
        viewModel.viewModel.requiredQuestions.value?.run {
            if (contains(RequiredQuestion(question, bindingAdapterPosition))) {
                if (binding.dateInput.text.isNullOrEmpty()) {
                    with(viewModel) {
                        if (errorColor.hasValue) {
                            binding.label.run {
                                setTextColor(Color.parseColor(errorColor))
                                binding.layout.setBoxStrokeColor(Color.parseColor(errorColor))
                            }
                        }

                    }
                    binding.layout.error =
                        binding.root.context.getString(R.string.field_required_label)
                } else {
                    binding.layout.error = null
                }
                // The error text and border appear for any required row, filled or empty; only the
                // field error depends on the input.
                binding.errorText.visibility = View.VISIBLE
                binding.container.background = androidx.appcompat.content.res.AppCompatResources.getDrawable(
                    binding.root.context,
                    R.drawable.question_error_border
                )
            } else {
                binding.label.setTextColor(defaultLabelColors)
                binding.errorText.visibility = View.GONE
                binding.container.background = null
                binding.layout.error = null
            }
        }
    }

    companion object {
        private const val DEFAULT_INDEX = 0
    }
}
