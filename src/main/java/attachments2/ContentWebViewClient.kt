/*
 * WebViewClient whose behaviour is chosen by a type code. For type 1, each URL the page tries to
 * load is sent to the in-app web view destination through the hosting fragment's NavController.
 * For type 0, the AttachmentViewerFragment's progress bar is hidden once a page finishes or an
 * error is reported.
 */
package attachments2

import android.view.View
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.fragment.app.Fragment
import com.branelor.attachments.AttachmentViewerFragment
import com.branelor.core.ui.webview.WebViewFragment
import com.branelor.media.news.ui.NewsDetailsDialogFragment
import com.branelor.wmrhsd.R
import androidx.navigation.fragment.NavHostFragment

class ContentWebViewClient(
    private val type: Int,
    private val element: Fragment
) : WebViewClient() {

    override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
        when (type) {
            1 -> {
                // url!! throws if the WebView passes a null URL.
                val action = WebViewFragment.buildArgs(url!!, "")
                // For type 1, element must be a NewsDetailsDialogFragment, or this cast throws
                // ClassCastException.
                NavHostFragment.findNavController(element as NewsDetailsDialogFragment).navigate(
                    R.id.webview_fragment_nav_graph,
                    action,
                    null,
                    null
                )
                // Returning true stops the WebView from loading the URL itself.
                return true
            }
        }

        // Other types keep the default handling, which lets the WebView load the URL.
        return super.shouldOverrideUrlLoading(view, url)
    }

    override fun onReceivedError(
        view: WebView?,
        request: WebResourceRequest?,
        error: WebResourceError?
    ) {
        when (type) {
            0 -> {
                super.onReceivedError(view, request, error)
                (element as AttachmentViewerFragment).binding.progressBar.visibility = View.GONE
            }
            else -> super.onReceivedError(view, request, error)
        }
    }

    override fun onPageFinished(view: WebView?, url: String?) {
        when (type) {
            0 -> {
                super.onPageFinished(view, url)
                (element as AttachmentViewerFragment).binding.progressBar.visibility = View.GONE
            }
            else -> super.onPageFinished(view, url)
        }
    }
}
