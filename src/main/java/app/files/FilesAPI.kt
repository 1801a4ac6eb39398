/*
 * Retrofit endpoints for a class drive addressed by string ids: checking a class, listing or
 * searching a directory, and reading one inode. Every call suspends and returns Response, so a
 * non-2xx status arrives as a value instead of an exception.
 */
package app.files

import com.branelor.materials.documents.provider.data.remote.models.DirectoryDTO
import com.branelor.materials.documents.provider.data.remote.models.InodeDTO
import com.branelor.materials.documents.provider.data.remote.models.SearchDirectoryDTO
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

/** A class's drive on the files service (rooms view). */
interface FilesAPI {
    /**
     * Only the status matters here, because the body is read as Unit.
     */
    @GET("classes/{class_id}")
    suspend fun getClass(@Path("class_id") classId: String): Response<Unit>

    @GET("directories/{id}")
    suspend fun getDirectory(@Path("id") id: String): Response<DirectoryDTO>

    /**
     * The directory id goes in the path and the text in ?query=.
     */
    @GET("directories/{id}/search")
    suspend fun searchDirectory(@Path("id") id: String, @Query("query") query: String): Response<SearchDirectoryDTO>

    @GET("inodes/{id}")
    suspend fun getInode(@Path("id") id: String): Response<InodeDTO>
}
