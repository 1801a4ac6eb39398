/*
 * Declares a suspend Retrofit GET for a section's articles; filter id, page number and page size
 * are optional, and null values are left out of the query. The Response wrapper exposes HTTP
 * status.
 */
package news.remote

import com.branelor.media.news.provider.repository.models.NewsArticlesResponse
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Query

interface NewsArticlesService {

    @GET("v2/s/[section_id]/articles.json")
    suspend fun fetchArticles(
        @Query("filter_id") filterId: Long?,
        @Query("page_no") pageNumber: Int?,
        @Query("page_size") pageSize: Int?
    ): Response<NewsArticlesResponse>
}
