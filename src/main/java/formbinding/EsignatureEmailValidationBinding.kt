/*
 * Finds every view of the layout once, in the constructor, through findViewById on the root, so
 * each field is fixed for the binding's life; nothing here is bound to data.
 */
package formbinding

import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import androidx.databinding.DataBindingComponent
import app.databinding.PlainBinding
import app.forms.questions.OtpView
import com.branelor.wmrhsd.R

/**
 * Binding of esignature_email_validation: the e-mail step, the code step and their buttons. The
 * one-letter fields are the same views under the names the fragment uses.
 */
class EsignatureEmailValidationBinding(component: DataBindingComponent?, root: View) : PlainBinding(component, root) {
    /**
     * findViewById gives null when an id is missing from the layout, and assigning that to these
     * non-null fields makes the constructor throw.
     */
    @JvmField val toolbar: ViewGroup = root.findViewById(R.id.toolbar)
    @JvmField val statusIcon: ImageView = root.findViewById(R.id.status_icon)
    @JvmField val emailLayout: View = root.findViewById(R.id.email_layout)
    @JvmField val emailInput: EditText = root.findViewById(R.id.email_input)
    @JvmField val otpLayout: View = root.findViewById(R.id.otp_layout)
    @JvmField val otpView: OtpView = root.findViewById(R.id.otp_view)
    /**
     * otpInput is not a second view: it holds the same OtpView instance as otpView, so state set
     * under one name is seen under the other.
     */
    @JvmField val otpInput: OtpView = otpView
    @JvmField val sendButton: Button = root.findViewById(R.id.send_button)
    /**
     * submitButton and sendButton are one Button, so a click listener set under one name replaces
     * the one set under the other.
     */
    @JvmField val submitButton: Button = sendButton
    @JvmField val resendButton: View = root.findViewById(R.id.resend_button)
    @JvmField val backButton: View = root.findViewById(R.id.back_button)
    @JvmField val closeButton: View = root.findViewById(R.id.close_button)

    @JvmField val X: View = emailLayout
    @JvmField val S: View = otpLayout
    @JvmField val b0: View = sendButton
    @JvmField val U: View = resendButton
    @JvmField val T: View = backButton
    @JvmField val V: View = closeButton
    @JvmField val a0: OtpView = otpView
}
