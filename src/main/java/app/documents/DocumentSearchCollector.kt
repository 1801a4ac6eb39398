/*
 * Runs one remote search and emits a single DirectoryState to the given flow collector. A stored
 * boolean preference chooses the path. One path is a folder-scoped search that splits the returned
 * inodes into folders and files. The other is a global file search whose results become
 * DocumentFile entries. Any response that is not a ResourceSuccess leaves the initial Idle state,
 * and that is what gets emitted.
 */
package app.documents

import app.prefs.SearchDirectoryUseCase
import kotlinx.coroutines.flow.FlowCollector
import mathutils.ResourceSuccess

internal class DocumentSearchCollector(
    private val repository: SearchDirectoryUseCase,
    private val folderId: String,
    private val query: String
) {
    suspend fun collect(collector: FlowCollector<DirectoryState>) {
        var result: DirectoryState = DirectoryState.Idle
        // The "is_rooms_view" flag is false when unset, so the global file search is the default.
        val isRooms = repository.preferences.sharedPreferences.getBoolean("is_rooms_view", false)
        if (isRooms) {
            val response = repository.remoteDataSource.searchDirectories(folderId, query)
            if (response is ResourceSuccess<*>) {
                val dirDto = response.data
                val innerInodes = dirDto?.inodes
                // Inodes with mimeGroup "dir" become folders and the mapper gets true; the
                // filterNot below sends every other inode to files with false, so each inode lands
                // in exactly one list.
                val folders = innerInodes
                    ?.filter { it.mimeGroup == "dir" }
                    ?.map { repository.mapper.toDocument(it, true) }
                    .orEmpty()

                val files = innerInodes
                    ?.filterNot { it.mimeGroup == "dir" }
                    ?.map { repository.mapper.toDocument(it, false) }
                    .orEmpty()

                result = Success(DocumentDirectory(folders = folders, files = files))
            }
        } else {
            val response = repository.remoteDataSource.searchFiles(query)
            if (response is ResourceSuccess<*>) {
                val fileData = response.data
                // Null entries or fields fall back to the name "Unknown" and empty strings, and a
                // null result list gives an empty directory.
                val files = fileData?.results?.map { f ->
                    DocumentFile(
                        name = f?.fileName ?: "Unknown",
                        url = f?.url.orEmpty(),
                        fileExtension = f?.fileExtension.orEmpty(),
                        size = f?.fileSize.orEmpty()
                    )
                }.orEmpty()

                result = Success(DocumentDirectory(files = files))
            }
        }
        // This is the only emit, so failures still deliver Idle rather than nothing.
        collector.emit(result)
    }
}
