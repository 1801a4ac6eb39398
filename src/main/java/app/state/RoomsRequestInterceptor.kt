package app.state

import okhttp3.Interceptor
import okhttp3.Response

/**
 * Request interceptor of the rooms API clients: tells the server which class the user has open and
 * in which language answers are wanted. The class repository sets [currentClassId] when a class is
 * selected; the settings screen sets [language].
 */
class RoomsRequestInterceptor : Interceptor {

    @Volatile
    var currentClassId: String? = null

    @Volatile
    var language: String? = null

    override fun intercept(chain: Interceptor.Chain): Response {
        val builder = chain.request().newBuilder()
        currentClassId?.takeIf { it.isNotEmpty() }?.let { builder.header(CLASS_ID_HEADER, it) }
        language?.takeIf { it.isNotEmpty() }?.let { builder.header(LANGUAGE_HEADER, it) }
        return chain.proceed(builder.build())
    }

    private companion object {
        const val CLASS_ID_HEADER = "X-Class-Id"
        const val LANGUAGE_HEADER = "Accept-Language"
    }
}
