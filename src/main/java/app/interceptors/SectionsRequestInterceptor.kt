package app.interceptors

import okhttp3.Interceptor
import okhttp3.Response

/**
 * Request interceptor of the school platform clients: carries the selected school and section, the
 * school's token and the chosen language. The sections repository sets the school, its token and
 * the section; the settings screen sets [language].
 */
class SectionsRequestInterceptor : Interceptor {

    @Volatile
    var schoolId: String? = null

    @Volatile
    var sectionId: String? = null

    @Volatile
    var language: String? = null

    @Volatile
    private var schoolToken: String? = null

    fun setCurrentSchoolToken(token: String?) {
        schoolToken = token
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val builder = chain.request().newBuilder()
        schoolId?.takeIf { it.isNotEmpty() }?.let { builder.header(SCHOOL_ID_HEADER, it) }
        sectionId?.takeIf { it.isNotEmpty() }?.let { builder.header(SECTION_ID_HEADER, it) }
        schoolToken?.takeIf { it.isNotEmpty() }?.let { builder.header(SCHOOL_TOKEN_HEADER, it) }
        language?.takeIf { it.isNotEmpty() }?.let { builder.header(LANGUAGE_HEADER, it) }
        return chain.proceed(builder.build())
    }

    private companion object {
        const val SCHOOL_ID_HEADER = "X-School-Id"
        const val SECTION_ID_HEADER = "X-Section-Id"
        const val SCHOOL_TOKEN_HEADER = "X-School-Token"
        const val LANGUAGE_HEADER = "Accept-Language"
    }
}
