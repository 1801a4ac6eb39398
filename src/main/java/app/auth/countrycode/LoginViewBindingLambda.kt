/*
 * Applies one value to one UI update on the login binding. The branch is picked by the mode fixed
 * at construction: loading state, text or resource snackbar, submit-button enabling, or web-view
 * visibility.
 */
package app.auth.countrycode

import app.base.hideKeyboard
import app.base.showSnackbar
import app.base.showSnackbarRes
import databinding.AuthFragmentBinding

class LoginViewBindingLambda(
    private val binding: AuthFragmentBinding,
    private val mode: Int,
) : Function1<Any?, Unit> {
    override fun invoke(value: Any?) {
        when (mode) {
            0 -> {
                val bool = value as Boolean?
                if (bool != null) {
                    hideKeyboard(binding.root, null)
                    binding.progressIndicatorContainer.setVisibility(if (bool) 0 else 8)
                }
            }
            1 -> {
                val it = value as String
                showSnackbar(binding.root, it, true)
            }
            2 -> {
                val i = value as Int
                showSnackbarRes(binding.root, i, false)
            }
            3 -> {
                val text = value as String
                // If otpInput.length is 6, a 5-character text disables the button and a
                // 6-character text enables it.
                binding.submitButton.setEnabled(text.length == binding.otpInput.length)
            }
            else -> {
                val bool = value as Boolean?
                if (bool != null) {
                    binding.wvSocialLogin.setVisibility(if (!bool) 8 else 0)
                }
            }
        }
    }
}
