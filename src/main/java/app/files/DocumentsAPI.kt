/*
 * Retrofit endpoints that read a section's documents: the root folder, one folder by numeric id,
 * and a text search. Each is a suspend call returning the raw Response, so callers must check the
 * status and a possibly null body themselves.
 */
package app.files

import com.branelor.materials.documents.provider.data.remote.models.RootFolderResponse
import com.branelor.materials.documents.provider.data.remote.models.SearchFilesResponse
import com.branelor.materials.documents.provider.data.remote.models.SingleFolderResponse
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

/** The documents of the current school section, on the main API (the sections interceptor fills the placeholders). */
interface DocumentsAPI {
    @GET("v1/o/[school_id]/s/[section_id]/documents.json")
    suspend fun getRootFolder(): Response<RootFolderResponse>

    /**
     * The id goes into the path in decimal, so 42 gives documents/folders/42.json.
     */
    @GET("v1/o/[school_id]/s/[section_id]/documents/folders/{folder_id}.json")
    suspend fun getFolder(@Path("folder_id") folderId: Long): Response<SingleFolderResponse>

    /**
     * The query is sent as ?query=, and an empty string still sends the parameter.
     */
    @GET("v1/o/[school_id]/s/[section_id]/documents/search.json")
    suspend fun searchFiles(@Query("query") query: String): Response<SearchFilesResponse>
}
