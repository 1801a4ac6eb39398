package app.interceptors

import okhttp3.Interceptor
import okhttp3.Response

/**
 * Fills the `[school_id]` and `[section_id]` placeholders of request paths with the selected
 * school and section (set by the sections repository), and sends the selected school's token.
 */
class SectionsRequestInterceptor : Interceptor {

    @Volatile
    var schoolId: String = ""

    @Volatile
    var sectionId: String = ""

    @Volatile
    var currentSchoolToken: String = ""
        private set

    fun setCurrentSchoolToken(token: String) {
        currentSchoolToken = token
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val url = request.url.toString()
        if (!url.contains(SCHOOL_ID) && !url.contains(SECTION_ID) && !url.contains(ENCODED_SCHOOL_ID) &&
            !url.contains(ENCODED_SECTION_ID)
        ) return chain.proceed(request)
        val filled = url
            .replace(SCHOOL_ID, schoolId).replace(ENCODED_SCHOOL_ID, schoolId)
            .replace(SECTION_ID, sectionId).replace(ENCODED_SECTION_ID, sectionId)
        val builder = request.newBuilder().url(filled)
        if (currentSchoolToken.isNotEmpty()) builder.header("School-Token", currentSchoolToken)
        return chain.proceed(builder.build())
    }

    private companion object {
        const val SCHOOL_ID = "[school_id]"
        const val SECTION_ID = "[section_id]"
        const val ENCODED_SCHOOL_ID = "%5Bschool_id%5D"
        const val ENCODED_SECTION_ID = "%5Bsection_id%5D"
    }
}
