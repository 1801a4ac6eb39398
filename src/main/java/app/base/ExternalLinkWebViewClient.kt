/*
 * Intercepts WebView link loads and sends most of them to other apps as intents: dial links, PDFs,
 * URLs containing ".co/", Google Maps and Photos pages, and non-web schemes. The when branches are
 * tested in order, so the first match wins. Returning true stops the WebView from loading the URL
 * itself, and only the plain http(s) branch returns false.
 */
package app.base

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.fragment.app.FragmentActivity
import java.net.URISyntaxException

import com.branelor.wmrhsd.R

class ExternalLinkWebViewClient(
    activity: FragmentActivity
) : WebViewClient() {

    val targetActivity: Activity = activity

    override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
        when {
            url.startsWith("tel:") -> {
                val intent = Intent(Intent.ACTION_DIAL)
                intent.data = Uri.parse(url)
                targetActivity.startActivity(intent)
            }

            // This is checked before the http(s) branch, so an https link ending in .pdf opens in
            // an external viewer rather than in the WebView.
            url.endsWith(".pdf", ignoreCase = true) -> {
                targetActivity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
            }

            url.contains(".co/") -> {
                targetActivity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
            }

            url.startsWith("https://") || url.startsWith("http://") -> {
                when {
                    // This opens a chooser and then finishes the hosting activity, so the WebView
                    // screen closes after the hand-off.
                    url.startsWith("https://www.google.com/maps/") -> {
                        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                        val openInChooser =
                            Intent.createChooser(intent, targetActivity.resources.getString(
                                R.string.intent_chooser_message
                            ))
                        targetActivity.startActivity(openInChooser)
                        targetActivity.finish()
                    }

                    url.startsWith("https://photos.google.com/") -> {
                        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                        val openInChooser =
                            Intent.createChooser(intent, targetActivity.resources.getString(
                                R.string.intent_chooser_message
                            ))
                        targetActivity.startActivity(openInChooser)
                        targetActivity.finish()
                    }

                    else -> {
                        return false
                    }
                }
            }

            else -> {
                // Non-web URLs are parsed with URI_INTENT_SCHEME. A malformed one is swallowed by
                // returning true, so nothing loads.
                val intent = try {
                    Intent.parseUri(url, Intent.URI_INTENT_SCHEME)
                } catch (e: URISyntaxException) {
                    return true
                }
                // Adding BROWSABLE and clearing the component and selector stop the parsed URI
                // from naming a specific target, so only activities that accept a browsable VIEW
                // intent can resolve it.
                intent.addCategory(Intent.CATEGORY_BROWSABLE)
                intent.component = null
                intent.selector = null
                intent.action = Intent.ACTION_VIEW
                if (targetActivity.packageManager.resolveActivity(
                        intent,
                        PackageManager.MATCH_DEFAULT_ONLY
                    ) != null
                ) {
                    targetActivity.startActivity(Intent.createChooser(intent, targetActivity.getString(
                        R.string.open_with
                    )))
                    targetActivity.finish()
                } else {
                    // With no handler, the fallback is read from an extra keyed by the
                    // fallback_url string. If it is missing or empty, nothing loads; otherwise it
                    // opens in this WebView.
                    val fallbackUrl: String? = intent.getStringExtra(targetActivity.getString(
                        R.string.fallback_url
                    ))
                    if (fallbackUrl == null || fallbackUrl == "") {
                        return true
                    }
                    view.loadUrl(fallbackUrl)
                }
            }
        }
        return true
    }
}
