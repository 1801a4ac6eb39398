/*
 * Sets an OkHttp builder to 30-second connect, read and write timeouts with retry on connection
 * failure, and returns the same builder for further chaining.
 */
package app.prefs

import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient

/** Settings every HTTP client of the app starts from. */
object HttpClientDefaults {
    private const val TIMEOUT_SECONDS = 30L

    @JvmStatic
    fun configure(builder: OkHttpClient.Builder): OkHttpClient.Builder =
        builder
            .connectTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
            .readTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
            .writeTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
            .retryOnConnectionFailure(true)
}
