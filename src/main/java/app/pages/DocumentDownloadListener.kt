/*
 * Intercepts downloads started in the pages web view. When the reported MIME type is one of a
 * fixed set of office, PDF or CSV types, it reloads the fragment's web view with a Google Docs
 * viewer link built from the page content given at construction.
 */
package app.pages

import android.webkit.DownloadListener
import com.branelor.media.pages.ui.PagesFragment

class DocumentDownloadListener(private val fragment: PagesFragment, private val content: String) :
    DownloadListener {

    // Supported documents are shown through the Google Docs viewer instead of being downloaded.
    override fun onDownloadStart(
        url: String?,
        userAgent: String?,
        contentDisposition: String?,
        mimetype: String?,
        contentLength: Long,
    ) {
        // A null or unlisted MIME type matches no branch, so nothing is loaded and the download is
        // silently dropped. The url argument is never used.
        when (mimetype) {
            "application/pdf",
            "application/vnd.openxmlformats-officedocument.presentationml.presentation",
            "application/vnd.ms-powerpoint",
            "application/vnd.openxmlformats-officedocument.wordprocessingml.document",
            "text/csv",
            "application/vnd.ms-excel",
            "application/msword",
            "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet" -> with(fragment) {
                // The stored page content, not the download url, is appended to the prefix as is,
                // so the viewer opens the link the page was loaded from.
                binding.pagesWebView.loadUrl(LINK_PREFIX + content)
            }
        }
    }
    private companion object {
        const val LINK_PREFIX = "https://docs.google.com/gview?embedded=true&url="
    }
}
