/*
 * Binds a date-and-time question row. Stored date and time strings are parsed to preselect
 * Material date and time pickers, and each picker's confirm button writes formatted text back into
 * the row. Dates are parsed and formatted in UTC. The picked time is written to the question in
 * 12-hour text whatever clock the picker shows. After the pickers are wired, the view model's
 * validation list decides whether the required-field errors, the required label and the error
 * border are shown or cleared.
 */
package app.forms.questions

import android.graphics.Color
import android.view.View
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.FragmentActivity
import com.branelor.wmrhsd.R
import com.google.android.material.datepicker.MaterialDatePicker
import com.google.android.material.timepicker.MaterialTimePicker
import com.google.android.material.timepicker.TimeFormat.CLOCK_12H
import com.google.android.material.timepicker.TimeFormat.CLOCK_24H
import formsbinding.DateQuestionBinding
import formsmodels.DateQuestion
import timber.log.Timber
import mathutils.BooleanUtils
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone

class DateQuestionViewHolder2(private val adapter: QuestionsAdapter, private val binding: DateQuestionBinding) :
    BaseQuestionViewHolder(adapter, binding) {

    /**
     * Declared before init, so it captures the layout's own label colors before init applies the
     * error color; the non-required branch restores them.
     */
    private val defaultLabelColors = binding.dateQuestionLabel.textColors

    init {
        if (BooleanUtils.isNotNullOrEmpty(adapter.errorColor)) {
            binding.dateQuestionLabel.setTextColor(Color.parseColor(adapter.errorColor))
        }
    }

    fun bindDateQuestion(question: DateQuestion) {
        super.updateCounter()

        binding.question = question

        // Defaults to now, but it becomes the picker selection only when a date value exists.
        var initialDateTimeinMillis: Long = Calendar.getInstance().time.time

        if(BooleanUtils.isNotNullOrEmpty(question.dateValue)) {
            val cal: Calendar = Calendar.getInstance()
            // Parsing uses UTC. If the value fails to parse, cal keeps the
            // current time, and that time is shown and preselected.
            try {
                cal.time =
                    SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).apply { timeZone = TimeZone.getTimeZone("UTC") }.parse(question.dateValue!!)
            } catch (e: ParseException) {
                Timber.e(e.message?:"")
            }
            initialDateTimeinMillis = cal.timeInMillis

            // Formatting in UTC gives back the same calendar day that was parsed as UTC midnight.
            binding.textInputTextBoxDate.text = SimpleDateFormat("MMM d, yyyy", Locale.getDefault()).run {
                timeZone = TimeZone.getTimeZone("UTC")
                format(initialDateTimeinMillis)
            }
        }

        var hour = INITIAL_INDEX
        var minute = INITIAL_INDEX

        // Time is stored as "h:mm AM" / "h:mm PM".
        if(BooleanUtils.isNotNullOrEmpty(question.timeValue)) {
            // Worked example: "5:07 PM" gives 5 % 12 + 12 = 17, and "12:30 AM" gives 12 % 12 + 0 =
            // 0. With no space in the value, substringAfterLast returns the whole string, which is
            // not "PM", so no hours are added.
            hour = question.timeValue!!.substringBefore(":").toInt() % 12 + if (question.timeValue!!.substringAfterLast(" ", question.timeValue!!) == "PM") {
                12
            } else {
                0
            }

            // Takes the text after the last colon and before the first space, so "5:07 PM" yields
            // 7.
            minute = question.timeValue!!.substringAfterLast(":", question.timeValue!!).substringBefore(" ").toInt()
        }

        val datePickerBuilder = MaterialDatePicker.Builder.datePicker()
            .setTitleText(binding.root.context.getString(R.string.date_picker_title))

        if(BooleanUtils.isNotNullOrEmpty(question.dateValue)) {
            datePickerBuilder.setSelection(initialDateTimeinMillis)
        }

        val myDatePicker = datePickerBuilder.build()
        // The picker's selection is in UTC milliseconds, so it is formatted in UTC as well to show
        // the picked day.
        myDatePicker.addOnPositiveButtonClickListener {
            binding.textInputTextBoxDate.text = SimpleDateFormat("MMM d, yyyy", Locale.getDefault()).run {
                timeZone = TimeZone.getTimeZone("UTC")
                format(it)
            }
        }

        binding.textInputTextBoxDate.setOnClickListener {
            // Assumes the row's context is a FragmentActivity; any other context makes this cast
            // throw.
            myDatePicker.show((binding.root.context as FragmentActivity).supportFragmentManager, "datePicker")
        }

        // Only a device locale whose country is GB gets the 24-hour clock; the stored text stays
        // in 12-hour form either way.
        val timeFormat =
            if (Locale.getDefault().country == "GB") CLOCK_24H else CLOCK_12H

        val timePicker = MaterialTimePicker.Builder()
            .setTimeFormat(timeFormat)
            .setHour(if (question.timeValue != null) hour else 0)
            .setMinute(if (question.timeValue != null) minute else 0)
            .setTitleText(binding.root.context.getString(R.string.time_picker_title))
            .build()

        // Worked example: hour 17 and minute 7 become "05:07 PM", hour 0 and minute 30 become
        // "12:30 AM", and hour 12 gives "12:..." with PM. The zero-padded hour still parses back
        // above, because toInt reads "05" as 5.
        timePicker.addOnPositiveButtonClickListener {
            (if (timePicker.hour >= 12) {
                "PM"
            } else {
                "AM"
            }).also {
                binding.textInputTextBoxTime.text =
                    String.format(
                        "%02d:%02d",
                        if (timePicker.hour == 12 || timePicker.hour == 0 ) {
                        12
                        } else {
                        if (timePicker.hour > 12) timePicker.hour - 12 else timePicker.hour
                        },
                        timePicker.minute) + " " + it
                binding.question.timeValue = binding.textInputTextBoxTime.text.toString()
            }
        }

        binding.textInputTextBoxTime.setOnClickListener {
            timePicker.show((binding.root.context as FragmentActivity).supportFragmentManager, "timePicker")
        }

        val validationList = adapter.viewModel.validationsLiveData.value

        // Nothing changes when the validation list has no value yet.
        validationList?.run {
            // For a required question, each empty field gets its own error, while the required
            // label and border show even when both fields are filled.
            if (contains(RequiredQuestion(question, position))) {
                if (binding.textInputTextBoxDate.text.isNullOrEmpty()) {
                    if (BooleanUtils.isNotNullOrEmpty(adapter.errorColor)) {
                        binding.dateQuestionLabel.setTextColor(Color.parseColor(adapter.errorColor))
                        binding.dateTextInputLayout.setBoxStrokeColor(
                            Color.parseColor(adapter.errorColor)
                        )
                    }
                    binding.dateTextInputLayout.error = binding.root.context.getString(R.string.field_required_label)
                }
                if (binding.textInputTextBoxTime.text.isNullOrEmpty()) {
                    if (BooleanUtils.isNotNullOrEmpty(adapter.errorColor)) {
                        binding.dateQuestionLabel.setTextColor(Color.parseColor(adapter.errorColor))
                        binding.timeTextInputLayout.setBoxStrokeColor(
                            Color.parseColor(adapter.errorColor)
                        )
                    }
                    binding.timeTextInputLayout.error = binding.root.context.getString(R.string.field_required_label)
                }
                binding.dateQuestionRequiredLabel.visibility = View.VISIBLE
                binding.dateTimePickerLayout.background = ResourcesCompat.getDrawable(
                    binding.root.context.resources,
                    R.drawable.question_error_border,
                    null
                )
            } else {
                // Clears both field errors and the label color that init or an earlier required
                // state set.
                binding.dateQuestionLabel.setTextColor(defaultLabelColors)
                binding.dateTextInputLayout.error = null
                binding.timeTextInputLayout.error = null
                binding.dateQuestionRequiredLabel.visibility = View.GONE
                binding.dateTimePickerLayout.background = null
            }
        }
    }

    companion object{
        const val INITIAL_INDEX = 0
    }
}
