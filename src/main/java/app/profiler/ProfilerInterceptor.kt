package app.profiler

import android.util.Log
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Measures how long each call takes and logs it. The DI resolves it for every client but adds it to
 * none (as the release build does).
 */
class ProfilerInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val start = System.nanoTime()
        val response = chain.proceed(request)
        val tookMs = (System.nanoTime() - start) / 1_000_000
        Log.d(TAG, "${request.method} ${request.url} -> ${response.code} in $tookMs ms")
        return response
    }

    private companion object {
        const val TAG = "Profiler"
    }
}
