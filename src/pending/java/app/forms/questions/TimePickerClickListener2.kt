/*
 * Handles clicks for a date question's time field: kind 0 applies the time chosen in the picker,
 * and any other kind opens the picker.
 */
package app.forms.questions

import android.view.View
import androidx.fragment.app.FragmentActivity
import com.google.android.material.timepicker.MaterialTimePicker
import dagger.hilt.android.internal.managers.ViewComponentManager
import formsmodels.DateQuestion
import timeutils.TimeFormatUtils

class TimePickerClickListener2(private val picker: MaterialTimePicker,
                               private val holder: DateQuestionViewHolder2,
                               private val kind: Int): View.OnClickListener {

    override fun onClick(v: View?) {
        when (kind) {
            0 -> {
                val selectedTime = TimeFormatUtils.formatTime(picker.hour, picker.minute)
                // Clears any earlier error, and the same formatted text is then stored on the
                // DateQuestion.
                holder.binding.timeLayout.error = null
                holder.binding.timeInput.setText(selectedTime)
                (holder.binding.question as DateQuestion).time = selectedTime
            }

            else -> {
                // The casts throw unless the view's context is a Hilt fragment context wrapper
                // around a FragmentActivity.
                picker.show(((holder.binding.root.context as ViewComponentManager.FragmentContextWrapper).baseContext as FragmentActivity).supportFragmentManager, null)
            }
        }

    }
}
