/*
 * Handles a login screen click according to the id fixed at construction: 0 sends the entered OTP
 * for verification, 1 runs the support action in the fragment's lifecycle scope, and any other id
 * requests an email code and passes each result to onEmailCodeResult within the view model scope.
 */
package app.auth.countrycode

import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import databinding.AuthFragmentBinding
import com.branelor.auth.login.ui.LoginFragment
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

class LoginClickListener(private val fragment: LoginFragment, private val viewBinding: AuthFragmentBinding, private val id: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (id) {
            0 -> {
                // A null OTP text is sent as an empty string.
                fragment.viewModel.sendVerificationCode(code = viewBinding.otpView.otpText ?: "")
            }
            1 -> {
                fragment.lifecycleScope.launch { fragment.viewModel.support(fragment, viewBinding) }
            }
            else -> {
                val model = fragment.viewModel
                val email = viewBinding.emailEditText.text.toString()
                model.repository.requestEmailCode(email)
                    .onEach { model.onEmailCodeResult(it) }
                    .launchIn(model.viewModelScope)
            }
        }
    }
}
