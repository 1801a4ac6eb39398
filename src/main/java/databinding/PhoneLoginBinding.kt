/*
 * Groups the phone sign-in views under their root LinearLayout for ViewBinding. The views are
 * passed in already found, so nothing is looked up here. phoneInputLayout is a second name for
 * phoneNumberIl and returns the same object.
 */
package databinding

import android.widget.AutoCompleteTextView
import android.widget.LinearLayout
import androidx.viewbinding.ViewBinding
import com.branelor.core.ui.customviews.RequiredFieldTextInputEditText
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputLayout
import com.google.android.material.textview.MaterialTextView

/** View binding of R.layout.phone_login_view (the phone tab). */
class PhoneLoginBinding(
    val rootView: LinearLayout,
    val countryCodeEt: AutoCompleteTextView,
    val countryCodePicker: TextInputLayout,
    val phoneNumberEt: RequiredFieldTextInputEditText,
    val phoneNumberIl: TextInputLayout,
    val sendAuthCodeBtn: MaterialButton,
    val tvCodePicker: MaterialTextView,
) : ViewBinding {
    val phoneInputLayout: TextInputLayout get() = phoneNumberIl

    /**
     * Narrows ViewBinding's View return type to LinearLayout so callers need no cast.
     */
    override fun getRoot(): LinearLayout = rootView
}
