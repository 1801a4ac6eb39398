/*
 * Logs the Safe Browsing initialization result and hands it to the fragment's setupWebView; the
 * value must be non-null.
 */
package app.auth.countrycode

import android.webkit.ValueCallback
import com.branelor.auth.login.ui.LoginFragment
import timber.log.Timber

class SafeBrowsingInitCallback(
    private val fragment: LoginFragment
) : ValueCallback<Boolean> {
    override fun onReceiveValue(value: Boolean?) {
        Timber.d("initialize Safe Browsing!: $value")
        fragment.setupWebView(value!!)
    }
}
