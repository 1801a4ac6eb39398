/*
 * Turns the checked radio button in the report form into a numeric reason code and hands that code
 * to the fragment.
 */
package app.chat

import android.widget.RadioGroup
import com.branelor.chat.ui.ReportMessageFragment
import com.branelor.wmrhsd.R

class ReportReasonListener(
    private val fragment: ReportMessageFragment,
) : RadioGroup.OnCheckedChangeListener {

    override fun onCheckedChanged(group: RadioGroup, checkedId: Int) = with(fragment) {
        // Reason codes sent with the report; anything unchecked counts as "other"
        val reason = when (group.checkedRadioButtonId) {
            R.id.rb_inappropiate -> 3
            R.id.rb_bullyng -> 2
            R.id.rb_illegal -> 4
            else -> 5
        }
        // Called on every change, so the most recently checked button decides the reason.
        onReasonSelected(reason)
    }
}
