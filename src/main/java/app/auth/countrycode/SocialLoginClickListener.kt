/*
 * Routes clicks from several buttons through one listener chosen by buttonIndex: 0 hides the info
 * panel, 1 hides the verification-code field and marks the user logged out, and 2 and 3 open the
 * WebView on the Facebook and Google provider URLs.
 */
package app.auth.countrycode

import android.view.View
import com.branelor.auth.login.ui.LoginFragment

class SocialLoginClickListener(
    private val fragment: LoginFragment,
    private val buttonIndex: Int
) : View.OnClickListener {
    override fun onClick(view: View) {
        with(fragment.viewModel) {
            when (buttonIndex) {
                0 -> showInfoPanel.value = false
                1 -> {
                    showVerificationCode.value = false
                    authRepository.setLoggedIn( false)
                }

                2 -> {
                    socialLoginUrl.value = "https://id.login.example/users/auth/facebook"
                    showSocialLoginWebView.value = true
                }

                3 -> {
                    socialLoginUrl.value = "https://id.login.example/users/auth/google_oauth2"
                    showSocialLoginWebView.value = true
                }

                else -> {
                    // Every other index, including negative ones, opens Microsoft, so a new button
                    // needs its own branch above this one.
                    socialLoginUrl.value = "https://id.login.example/users/auth/microsoft_graph"
                    showSocialLoginWebView.value = true
                }
            }
        }
    }
}
