/*
 * Runs a two-step email verification screen on a fragment by switching between an email entry
 * layout and a code entry layout and calling the fragment's view model. The only state it reads is
 * which of the two layouts is visible, and that decides whether action 0 sends or verifies and
 * whether action 2 steps back or closes. The address is stored on the fragment when the code is
 * sent, so resend and verify only use a real address after a send has happened.
 */
package app.forms.questions

import android.util.Patterns
import android.view.View
import com.branelor.media.formsv2.details.ESignatureEmailValidationFragment
import com.branelor.wmrhsd.R

// action: 0 sends the code or confirms it, 1 resends the code, 2 steps back, others close
class EmailValidationClickListener(val fragment: ESignatureEmailValidationFragment, val action: Int) : View.OnClickListener {

    override fun onClick(view: View) {
        when (action) {
            0 -> {
                // The code is sent only while the email layout is showing and the input matches
                // Android's email address pattern; an invalid address falls through to the
                // code-layout check.
                if (fragment.binding.emailLayout.visibility == View.VISIBLE && Patterns.EMAIL_ADDRESS.matcher(
                        fragment.binding.emailInput.text
                    ).matches()) {
                    fragment.binding.emailLayout.visibility = View.GONE
                    fragment.binding.otpLayout.visibility = View.VISIBLE
                    fragment.binding.sendButton.text =
                        fragment.resources.getString(R.string.confirm)
                    // The button is disabled right after the switch, and this listener never
                    // enables it again.
                    fragment.binding.sendButton.isEnabled = false
                    // The address is saved before the request so that resend and verifyOtp use the
                    // same one.
                    fragment.email = fragment.binding.emailInput.text.toString()
                    fragment.getViewModel().validateEmail(
                        fragment.email,
                        fragment.navArgs.formUniqueId
                    )
                } else if (fragment.binding.otpLayout.visibility == View.VISIBLE) {
                    fragment.getViewModel().verifyOtp(fragment.email, fragment.binding.otpInput.text)
                }
            }

            1 -> {
                fragment.getViewModel().validateEmail(
                    fragment.email,
                    fragment.navArgs.formUniqueId
                )
            }

            2 -> {
                if (fragment.binding.otpLayout.visibility == View.VISIBLE) {
                    fragment.binding.emailLayout.visibility = View.VISIBLE
                    fragment.binding.otpLayout.visibility = View.GONE
                    fragment.binding.sendButton.text =
                        fragment.resources.getString(R.string.send_code)
                } else if (fragment.binding.emailLayout.visibility == View.VISIBLE) {
                    // Back from the email step closes the screen with a false result.
                    fragment.sendResult("", false)
                }
            }

            else -> {
                fragment.sendResult("", false)
            }
        }
    }
}
