/*
 * One callable object with three behaviours for the pages screen, picked by kind. Kind 0 starts
 * loading pages when a selected category is a pages section. Kind 1 rebuilds the tab strip from a
 * loaded page list. Any other kind renders a single page in the web view, either as a URL or as
 * inline HTML. The argument is cast to the type each kind expects, so a mismatched argument throws
 * ClassCastException.
 */
package app.pages

import android.util.Base64
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.WebSettings
import app.data.PagesSource
import app.sections.model.CategoryItem
import app.sections.model.SectionType
import com.branelor.media.pages.provider.repository.remote.models.Page
import com.branelor.media.pages.ui.PagesFragment
import androidx.lifecycle.viewModelScope
import androidx.transition.TransitionManager
import kotlin.jvm.internal.Lambda
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

/**
 * Declared with arity 1 so it can be passed wherever a one-argument function returning Unit is
 * expected.
 */
class PagesContentLambda(
    private val fragment: PagesFragment,
    private val kind: Int,
) : Lambda<Unit>(1),
    (Any?) -> Unit {
    override fun invoke(obj: Any?) {
        when (kind) {
            0 -> {
                with(fragment) {
                    if ((obj as CategoryItem).sectionType == SectionType.PAGES) {
                        val model = pagesViewModel
                        val pagesSource = PagesSource(2, model.repository)
                        // Collection runs in the view model's scope, so loading continues across
                        // fragment view recreation; each emitted result goes to a
                        // PagesLoadingCollector built for this model.
                        @Suppress("UNCHECKED_CAST")
                        pagesSource.flow.onEach(PagesLoadingCollector(model, null) as suspend (mathutils.Result<*>) -> Unit).launchIn(model.viewModelScope)
                    }
                }
            }

            1 -> {
                val pages = obj as List<Page>
                with(fragment) {
                    // The transition starts before the tabs change, so the removal and re-adding
                    // of tabs animates as one change.
                    TransitionManager.beginDelayedTransition(binding.pagesContainer as ViewGroup, null)
                    // An empty list leaves the existing tabs in place instead of clearing them.
                    if (pages.isNotEmpty()) {
                        binding.pagesTabLayout.removeAllTabs()
                        pages.forEach { page ->
                            binding.pagesTabLayout.addTab(
                                binding.pagesTabLayout.newTab().apply { setText(page.name) },
                            )
                        }
                    }
                }
            }

            else -> {
                // For example, content starting with "http" but containing a src="http attribute
                // is treated as HTML, not as a URL.
                val content = (obj as Page).content
                with(fragment) {
                    // A bare link is opened as a web page; anything else is rendered as inline HTML.
                    if (content.startsWith("http") && !content.contains("href=\"http") &&
                        !content.contains("src=\"http")
                    ) {
                        val cookieManager = CookieManager.getInstance()
                        cookieManager.setAcceptThirdPartyCookies(binding.pagesWebView, true)
                        binding.pagesWebView.settings.apply {
                            mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
                            loadWithOverviewMode = true
                            useWideViewPort = true
                        }
                        binding.pagesWebView.refreshDrawableState()
                        binding.pagesWebView.loadUrl(content)
                        // The listener captures this same content, so a document found at the link
                        // is reopened through the viewer.
                        binding.pagesWebView.setDownloadListener(DocumentDownloadListener(this, content))
                    } else {
                        binding.pagesWebView.settings.apply {
                            loadWithOverviewMode = false
                            useWideViewPort = false
                        }
                        val unencodedHtml = content.toByteArray(Charsets.UTF_8)
                        // Base64 keeps loadData from treating characters such as '#' or '%' in the
                        // markup as URL syntax.
                        val encodedHtml = Base64.encodeToString(unencodedHtml, Base64.NO_PADDING)
                        binding.pagesWebView.loadData(encodedHtml, "text/html; charset=utf-8", "base64")
                    }
                    // Clearing history after each load stops back navigation inside the web view
                    // from returning to another page's content.
                    binding.pagesWebView.clearHistory()
                }
            }
        }
    }
}
