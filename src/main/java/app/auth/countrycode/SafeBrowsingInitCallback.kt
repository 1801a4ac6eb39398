package app.auth.countrycode

import android.webkit.ValueCallback
import com.branelor.auth.login.ui.LoginFragment
import logging.AppLogger

class SafeBrowsingInitCallback(
    private val fragment: LoginFragment
) : ValueCallback<Boolean> {
    /**
     * Logs the Safe Browsing init result, then sets up the fragment's WebView with it.
     */
    override fun onReceiveValue(value: Boolean?) {
        AppLogger.debug("initialize Safe Browsing!: $value")
        fragment.setupWebView(value!!)
    }
}
