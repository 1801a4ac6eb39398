/*
 * Holds the e-mail sign-in tab's views: the two labelled required input fields, their text input
 * layouts, and the sign-in and forgot password buttons. It has no inflate or bind factory, so the
 * caller must look up and pass every view itself; getRoot returns the LinearLayout given.
 */
package databinding

import android.widget.LinearLayout
import androidx.viewbinding.ViewBinding
import com.branelor.core.ui.customviews.RequiredFieldTextInputEditText
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputLayout
import com.google.android.material.textview.MaterialTextView

/** View binding of R.layout.email_login_view (the e-mail and password tab). */
class EmailLoginBinding(
    val rootView: LinearLayout,
    val btnForgotPwd: MaterialButton,
    val btnSignIn: MaterialButton,
    val etPassword: RequiredFieldTextInputEditText,
    val etUsername: RequiredFieldTextInputEditText,
    val tilPassword: TextInputLayout,
    val tilUsername: TextInputLayout,
    val tvPassword: MaterialTextView,
    val tvUsername: MaterialTextView,
) : ViewBinding {
    override fun getRoot(): LinearLayout = rootView
}
