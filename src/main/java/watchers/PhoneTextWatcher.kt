package watchers

import android.text.Editable
import android.text.TextWatcher
import com.branelor.auth.login.ui.adapters.LoginPhoneFragment

/**
 * Text watcher chosen by kind. Kind 3: editing the phone number clears the field's error.
 */
class PhoneTextWatcher(private val kind: Int, private val target: Any) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) {
        when (kind) {
            3 -> (target as LoginPhoneFragment).binding?.phoneNumberIl?.error = null
        }
    }
}
