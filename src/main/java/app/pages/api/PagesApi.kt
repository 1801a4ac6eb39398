/*
 * Retrofit interface with one suspending GET for the pages JSON, returning the raw Response that
 * wraps a PagesResponse.
 */
package app.pages.api

import com.branelor.media.pages.provider.repository.remote.PagesResponse
import retrofit2.Response
import retrofit2.http.GET

interface PagesApi {
    @GET("v1/o/[school_id]/s/[section_id]/pages.json")
    suspend fun fetchPages(): Response<PagesResponse>
}
