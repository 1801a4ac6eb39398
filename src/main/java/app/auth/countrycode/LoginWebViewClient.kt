/*
 * Runs the social-login WebView. After each page load it asks cookieValue for the token keys and,
 * once a non-blank token appears, stores the JWT and refresh token, signs in and hides the
 * WebView. HTTP errors and Safe Browsing hits become user-facing messages, and navigation to the
 * sign-in page is redirected to socialLoginUrl. clearHistoryPending ties shouldOverrideUrlLoading
 * to onPageFinished, so history is cleared once after each redirect reaches a Google or Microsoft
 * page.
 */
package app.auth.countrycode

import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.widget.Toast
import androidx.webkit.SafeBrowsingResponseCompat
import androidx.webkit.WebViewClientCompat
import androidx.webkit.WebViewFeature
import com.branelor.auth.login.ui.LoginViewModel
import com.branelor.wmrhsd.R


class LoginWebViewClient(private val viewModel: LoginViewModel) : WebViewClientCompat() {

    /**
     * Must be set before a sign_in URL is intercepted, because loadUrl reads it and an unset
     * lateinit throws.
     */
    lateinit var socialLoginUrl: String
    /**
     * Starts true so the first provider page clears history, is set back to true on each sign_in
     * redirect, and becomes false once cleared.
     */
    private var clearHistoryPending = true

    override fun onPageFinished(view: WebView?, url: String?) {
        val token = cookieValue(url, "auth._token.branelor")?.takeIf { it.isNotBlank() }
        // A missing refresh token becomes an empty string, but a missing or blank token skips
        // sign-in entirely.
        val refreshToken = cookieValue(url, "auth._refresh_token.branelor") ?: ""

        if (token != null) {
            viewModel.authRepository.setJwt(token)
            viewModel.authRepository.setRefreshToken(refreshToken)
            viewModel.signInWithToken("")
            viewModel.showSocialLoginWebView.value = false
        }
        if (url != null) {
            // This is a substring match on the whole URL, so the words anywhere, including in a
            // query, trigger the clear.
            if (url.contains("google") || url.contains("microsoft")) {
                if (clearHistoryPending) {
                    super.onPageFinished(view, url)
                    view?.clearHistory()
                    clearHistoryPending = false
                }
            }
        }
    }

    override fun onReceivedHttpError(
        view: WebView,
        request: WebResourceRequest,
        errorResponse: WebResourceResponse
    ) {
        // Android reports HTTP errors for any resource, not only the main page. A non-blank
        // mobile_error from the current URL is shown and web data cleared; otherwise the generic
        // login_error is shown without clearing.
        view.url?.let { cookieValue(it, "mobile_error") }
            ?.takeIf { it.isNotBlank() }
            ?.let {
                viewModel.showError(it, true)
                viewModel.clearWebData(view)
                viewModel.showSocialLoginWebView.value = false
            }
            ?: run {
                viewModel.showError(viewModel.getStringResource(R.string.login_error), true)
                viewModel.showSocialLoginWebView.value = false
            }
    }

    override fun onSafeBrowsingHit(
        view: WebView,
        request: WebResourceRequest,
        threatType: Int,
        callback: SafeBrowsingResponseCompat
    ) {
        // The callback and toast are used only where the WebView supports backToSafety; true asks
        // it to send a Safe Browsing report.
        if (WebViewFeature.isFeatureSupported(WebViewFeature.SAFE_BROWSING_RESPONSE_BACK_TO_SAFETY)) {
            callback.backToSafety(true)
            Toast.makeText(view.context, R.string.unsafe_web_page_block, Toast.LENGTH_LONG)
                .show()
        }
    }

    override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
        val url = request.url?.toString() ?: return false
        // Only an exact match is intercepted, so a sign_in URL with a query string falls through
        // to the default handling.
        return if (url == "https://id.login.example/users/sign_in") {
            clearHistoryPending = true
            view.loadUrl(socialLoginUrl)
            true
        } else if (url.startsWith("https://id.login.example/auth/oidc/callback")) {
            true // Keep the callback URL out of the WebView
        } else {
            super.shouldOverrideUrlLoading(view, request)
        }
    }
}
