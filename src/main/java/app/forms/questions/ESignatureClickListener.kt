package app.forms.questions

import android.view.View
import com.branelor.media.formsv2.details.ESignatureDisclosureAgreementFragment
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.TimeZone

/**
 * Listener for e-signature disclosure & agreement events.
 *
 * @param fragment The current instance of [ESignatureDisclosureAgreementFragment] used.
 * @param action 0 clears the approval, any other value stamps it with the current time.
 */
class ESignatureClickListener(val fragment: ESignatureDisclosureAgreementFragment,
    val action: Int) : View.OnClickListener {

    override fun onClick(view: View?) {
        when(action) {
            0 -> {
                fragment.approvedAt = ""
                fragment.submitApproval()
            }
            else -> {
                val cal = Calendar.getInstance()
                // SimpleDateFormat formats in the default zone too, so the stamp is the device's
                // local time.
                cal.timeZone = TimeZone.getDefault()
                // Any nonzero action stamps the approval with the current time before submitting.
                val dateFormat = SimpleDateFormat(app.base.DateFormatSettings.dateTimePattern)
                val currentDateAndTime: String = dateFormat.format(cal.time)
                fragment.approvedAt = currentDateAndTime
                fragment.submitApproval()
            }
        }
    }

}
