/*
 * Applies one value in one of two ways, chosen by the mode fixed at construction. Mode 0 takes a
 * social-login URL string, stores it on the social view model, clears session cookies and loads a
 * fixed authorization page into the web view. Any other mode takes a nullable flag that animates
 * the forgot-password card and toggles its label.
 */
package app.auth.countrycode

import android.webkit.CookieManager
import com.branelor.auth.login.ui.LoginFragment
import databinding.AuthFragmentBinding

class LoginSocialUrlLambda(
    private val fragment: LoginFragment,
    private val binding: AuthFragmentBinding,
    private val mode: Int,
) : Function1<Any?, Unit> {
    override fun invoke(value: Any?) {
        when (mode) {
            0 -> {
                // The cast throws if mode 0 receives null or a non-String value.
                val s = value as String
                val cookieManager = CookieManager.getInstance()
                cookieManager.removeSessionCookies(BooleanValueCallback())
                fragment.socialLoginViewModel.socialLoginUrl = s
                val url = "https://id.school-portal.example/oauth/authorize?client_id=YOUR_CLIENT_ID&redirect_uri=https://id.school-portal.example/auth/app_oidc/callback&response_type=id_token&scope=openid"
                binding.wvSocialLogin.loadUrl(url)
                binding.wvSocialLogin.clearView()
            }
            else -> {
                val b = value as Boolean?
                if (b != null) {
                    LoginFragment.animateCardTransition(fragment, binding.cvForgotPassword, b)
                    binding.forgotPasswordLabel.setVisibility(if (b) 0 else 8)
                }
            }
        }
    }
}
