package app.theme

import okhttp3.Interceptor
import okhttp3.Response

/**
 * The DI's `chuckerInterceptor` binding: the HTTP inspector of debug builds. In this build it
 * records nothing and passes each request on unchanged.
 */
class ThemeManager : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response = chain.proceed(chain.request())
}
