package app.interceptors

import okhttp3.Interceptor
import okhttp3.Response

/**
 * Request interceptor of the school platform clients. It fills the `[school_id]` and `[section_id]`
 * placeholders of request paths with the selected school and section, and carries the school, the
 * section, the school's token and the chosen language as headers. The sections repository sets the
 * school, its token and the section; the settings screen sets [language].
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
        val request = chain.request()
        val builder = request.newBuilder()
        val url = request.url.toString()
        val filled = url
            .replace(SCHOOL_ID, schoolId.orEmpty()).replace(ENCODED_SCHOOL_ID, schoolId.orEmpty())
            .replace(SECTION_ID, sectionId.orEmpty()).replace(ENCODED_SECTION_ID, sectionId.orEmpty())
        if (filled != url) builder.url(filled)
        schoolId?.takeIf { it.isNotEmpty() }?.let { builder.header(SCHOOL_ID_HEADER, it) }
        sectionId?.takeIf { it.isNotEmpty() }?.let { builder.header(SECTION_ID_HEADER, it) }
        schoolToken?.takeIf { it.isNotEmpty() }?.let { builder.header(SCHOOL_TOKEN_HEADER, it) }
        language?.takeIf { it.isNotEmpty() }?.let { builder.header(LANGUAGE_HEADER, it) }
        return chain.proceed(builder.build())
    }

    private companion object {
        const val SCHOOL_ID = "[school_id]"
        const val SECTION_ID = "[section_id]"
        const val ENCODED_SCHOOL_ID = "%5Bschool_id%5D"
        const val ENCODED_SECTION_ID = "%5Bsection_id%5D"
        const val SCHOOL_ID_HEADER = "X-School-Id"
        const val SECTION_ID_HEADER = "X-Section-Id"
        const val SCHOOL_TOKEN_HEADER = "X-School-Token"
        const val LANGUAGE_HEADER = "Accept-Language"
    }
}
