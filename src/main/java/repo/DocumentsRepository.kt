/*
 * Wraps the documents API and the files API behind one call helper, which turns a Retrofit
 * Response into a Result. A success keeps the body even when it is null. An HTTP error keeps its
 * status and reason, and a thrown I/O or runtime error gets status -1. getDocument builds on
 * fetchDocument and maps the inode into a Document with defaults filled in.
 */
package repo

import app.files.DocumentsAPI
import app.files.FilesAPI
import com.branelor.materials.documents.provider.data.remote.models.DirectoryDTO
import com.branelor.materials.documents.provider.data.remote.models.InodeDTO
import com.branelor.materials.documents.provider.data.remote.models.RootFolderResponse
import com.branelor.materials.documents.provider.data.remote.models.SearchDirectoryDTO
import com.branelor.materials.documents.provider.data.remote.models.SearchFilesResponse
import com.branelor.materials.documents.provider.data.remote.models.SingleFolderResponse
import java.io.IOException
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import mathutils.AuthResultFailure
import mathutils.ResourceSuccess
import mathutils.Result
import repository.Document
import repository.DocumentOwner
import repository.DocumentResult
import retrofit2.Response

/**
 * The documents repository and remote data source: the school section's documents on the main
 * API, and a class's drive on the files service (rooms view).
 */
class DocumentsRepository(
    private val documentsApi: DocumentsAPI,
    private val filesApi: FilesAPI,
) {
    suspend fun fetchRootFolder(): Result<RootFolderResponse?> = call { documentsApi.getRootFolder() }

    suspend fun fetchFolder(folderId: Long): Result<SingleFolderResponse?> = call { documentsApi.getFolder(folderId) }

    suspend fun searchFiles(query: String): Result<SearchFilesResponse?> = call { documentsApi.searchFiles(query) }

    /**
     * The body carries no data, so a success only says the request succeeded.
     */
    suspend fun fetchClassById(classId: String): Result<Unit?> = call { filesApi.getClass(classId) }

    suspend fun fetchParentDirectory(id: String): Result<DirectoryDTO?> = call { filesApi.getDirectory(id) }

    suspend fun searchDirectories(folderId: String, query: String): Result<SearchDirectoryDTO?> =
        call { filesApi.searchDirectory(folderId, query) }

    suspend fun fetchDocument(id: String): Result<InodeDTO?> = call { filesApi.getInode(id) }

    /** The document's details; a failed or empty answer gives an Error. */
    fun getDocument(id: String): Flow<DocumentResult> = flow {
        // The request runs again each time the flow is collected.
        val result = fetchDocument(id)
        val dto = result.data
        // A success without a body is treated as an error too.
        if (result is ResourceSuccess && dto != null) {
            emit(DocumentResult.Success(dto.toDocument()))
        } else {
            val failure = result as? AuthResultFailure
            // For a bodiless success the cast gives null, so the error becomes (-1, null).
            emit(DocumentResult.Error(failure?.code ?: -1, failure?.message))
        }
    }

    /**
     * Null text fields become empty strings, a null child count becomes 0, and null sharing
     * becomes false; a null owner becomes an owner with all fields empty.
     */
    private fun InodeDTO.toDocument() = Document(
        id = id.orEmpty(),
        name = name.orEmpty(),
        description = description.orEmpty(),
        mimeType = mimeType.orEmpty(),
        url = url.orEmpty(),
        thumbnailUrl = thumbnailUrl.orEmpty(),
        updatedAt = updatedAt.orEmpty(),
        owner = DocumentOwner(
            owner?.id.orEmpty(),
            owner?.name.orEmpty(),
            owner?.email.orEmpty(),
            owner?.imageUrl.orEmpty(),
        ),
        path = path.orEmpty(),
        childrenCount = childrenCount ?: 0,
        isShared = isShared ?: false,
    )

    private suspend fun <T> call(request: suspend () -> Response<T>): Result<T?> =
        try {
            val response = request()
            if (response.isSuccessful) {
                // The body may be null; each caller decides what that means.
                ResourceSuccess(response.body())
            } else {
                AuthResultFailure(null, response.code(), response.message())
            }
        } catch (e: IOException) {
            // -1 marks a failure that has no HTTP status.
            AuthResultFailure(null, -1, e.message)
        } catch (e: CancellationException) {
            // CancellationException is a RuntimeException, so it must be caught here, before the
            // RuntimeException catch, for cancellation to keep propagating.
            throw e
        } catch (e: RuntimeException) {
            AuthResultFailure(null, -1, e.message)
        }
}
