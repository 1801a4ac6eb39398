package app.auth.countrycode

import android.net.Uri
import android.webkit.CookieManager

/**
 * The value [name] has for [url]: the cookie of that name the web view holds for the URL, else the
 * URL's query parameter of that name; null when neither is there.
 */
fun cookieValue(url: String?, name: String): String? {
    if (url == null) return null
    val cookie = CookieManager.getInstance().getCookie(url)
        ?.split(";")
        ?.map { it.trim() }
        ?.firstOrNull { it.startsWith("$name=") }
        ?.substringAfter("=")
    return cookie ?: try {
        Uri.parse(url).getQueryParameter(name)
    } catch (e: UnsupportedOperationException) {
        null
    }
}
