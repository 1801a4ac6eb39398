/*
 * Dispatches settings row clicks by action code: 0 pops the back stack, 1 ends the session and
 * empties the cached data, and 2 and 3 open the web view destination with a URL and title. Any
 * code from 4 up also opens the web view, for the privacy policy. The help URL is built at click
 * time from the first application locale, so a locale change takes effect on the next tap.
 */
package app.settings.callbacks

import android.view.View
import androidx.appcompat.app.AppCompatDelegate
import androidx.lifecycle.viewModelScope
import androidx.navigation.fragment.findNavController
import cache.SessionCache
import com.branelor.core.ui.webview.WebViewFragment
import com.branelor.media.settings.ui.SettingsFragment
import com.branelor.media.settings.ui.SettingsViewModel
import com.branelor.wmrhsd.R
import state.LoadState
import state.PageState

class SettingsRowClickListener(
    val fragment: SettingsFragment,
    val action: Int
) : View.OnClickListener {
    override fun onClick(p0: View?) {
            when (action) {
                0 -> goToHelpViewerFragment()
                1 -> clearSession()
                2 -> goToGeneralInfoWebView()
                3 -> goToTermsOfUse()
                else -> goToPrivacyPolicy()
            }
    }

    // Ends the session and resets the cached settings data
    private fun clearSession() {
        val model: SettingsViewModel = fragment.settingsViewModel
        // The session is ended in the view model's scope before the cache and content store are
        // reset.
        model.sessionManager.endSession(model.viewModelScope)
        val cache = model.sessionCache
        cache.state.setValue(SessionCache.INITIAL_STATE)
        // The same empty list is reused for both the cache entries and the content store items.
        val emptyItems = emptyList<Nothing>()
        cache.entries.setValue(emptyItems)
        val cursor = cache.cursor
        // Both cursor links are cleared, so no paging position carries over.
        cursor.before = null
        cursor.after = null
        val contentStore = model.contentStore
        contentStore.loadState.setValue(LoadState())
        contentStore.items.setValue(emptyItems)
        contentStore.pageState.setValue(PageState())
    }

    private fun goToPrivacyPolicy() {
        fragment.findNavController().navigate(
            R.id.webview_fragment_nav_graph,
            WebViewFragment.createArguments(
                fragment.getResources().getString(R.string.privacy_policy_url),
                fragment.getResources().getString(R.string.privacy_policy_title)
            ),
            null,
            null
        )
    }

    private fun goToTermsOfUse() {
        fragment.findNavController().navigate(
            R.id.webview_fragment_nav_graph,
            WebViewFragment.createArguments(
                fragment.getResources().getString(R.string.terms_of_use_url),
                fragment.getResources().getString(R.string.settings_terms_of_use)
            ),
            null,
            null
        )
    }

    private fun goToGeneralInfoWebView() {
        fragment.findNavController().navigate(
            R.id.webview_fragment_nav_graph,
            WebViewFragment.createArguments(
                generalInfoUrl(),
                fragment.getResources()
                    .getString(R.string.help)
            ),
            null,
            null
        )
    }

    // Help center address for the first application locale's language
    private fun generalInfoUrl(): String {
        // With no application locales set, get(0) yields null and the address ends at the bare
        // prefix. For a French locale it ends in fr.
        val language = AppCompatDelegate.getApplicationLocales().get(0)?.language
        return "https://support.example/kb/" + (language ?: "")
    }

    private fun goToHelpViewerFragment() {
        fragment.findNavController().popBackStack()
    }

}
