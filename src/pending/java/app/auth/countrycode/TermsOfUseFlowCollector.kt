/*
 * All collectors share one coroutineScope, so the call suspends until every one of them ends, and
 * cancelling it cancels all four. The HTML branch rewrites the terms page before display; the
 * other branches pass each value to a dedicated handler.
 */
package app.auth.countrycode

import android.util.Base64
import android.webkit.WebView
import com.branelor.auth.login.ui.TermsOfUseFragment
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import org.jsoup.Jsoup

/**
 * Collects the TermsOfUse flows (html, accepted, button-enabled,
 * button-state), each in its own coroutine.
 */
suspend fun TermsOfUseFlowCollector(fragment: TermsOfUseFragment) {
    coroutineScope {
        launch {
            // When newer HTML arrives, an unfinished rewrite of the older page is dropped.
            fragment.viewModel.htmlFlow.collectLatest { body ->
                val doc = Jsoup.parse(body)
                // Appends the shared stylesheet to every style element in the head, so a head
                // without one gains no styles.
                for (element in doc.head().getElementsByTag("style")) {
                    element.append(TERMS_STYLE_CSS)
                }
                // Drop the document's own body classes
                doc.body().removeClass("c20")
                doc.body().removeClass("c22")
                val modified = doc.html()
                // The page is base64-encoded without padding and loaded as UTF-8 HTML. Nothing
                // loads when binding or its first element is null.
                val encoded = Base64.encodeToString(
                    modified.toByteArray(Charsets.UTF_8),
                    Base64.NO_PADDING,
                )
                (fragment.binding?.first as WebView?)
                    ?.loadData(encoded, "text/html; charset=utf-8", "base64")
            }
        }
        launch { fragment.viewModel.termsAcceptedFlow.collectLatest { accepted -> TermsAcceptedNavigation(fragment, accepted) } }
        launch { fragment.viewModel.buttonEnabledFlow.collectLatest { enabled -> TermsButtonEnabler(fragment, enabled) } }
        launch { fragment.viewModel.buttonStateFlow.collectLatest { state -> TermsButtonStateUpdater(fragment, state) } }
    }
}
