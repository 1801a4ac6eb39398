/*
 * Loads a folder listing and emits exactly one DirectoryUiState per call. The source depends on
 * the call: a class's directory when the saved rooms-view flag is set, the root folder when no
 * folder id is given, or a specific folder otherwise. Each branch asks the repository, maps the
 * raw folders and assets into DocumentItem lists inside a DirectoryInfo, and emits
 * DirectorySuccess. Any non-success result emits DirectoryLoading instead, so failures never
 * appear as a separate error state.
 */
package app.documents

import mathutils.ResourceSuccess
import mathutils.toIntOrZero
import mathutils.toLongOrZero
import kotlinx.coroutines.flow.FlowCollector
import models.DirectoryInfo
import models.DocumentItem
import models.PathSegment
import usecases.DirectoryFetchDependencies

internal suspend fun FlowCollector<DirectoryUiState>.fetchDirectoryContents(
    deps: DirectoryFetchDependencies,
    folderId: String?,
) {
    // The class currently selected in the rooms view.
    val currentClassId = deps.viewModel.classStateFlow.value.value.id.toString()

    // A missing preference counts as false, so the rooms branch runs only when the flag was saved
    // as true.
    if (deps.prefs.sharedPreferences.getBoolean("is_rooms_view", false)) {
        // In rooms view the class request has to succeed before its directory is loaded
        val result = deps.repository.fetchClassById(classId = currentClassId)
        // A failed class lookup stops here without requesting the directory.
        if (result !is ResourceSuccess<*>) {
            emit(DirectoryLoading)
            return
        }
        // With no folderId, the class id itself names the directory; for example, class 42 loads
        // directory 42.
        val directoryResult = deps.repository.fetchParentDirectory(id = folderId ?: currentClassId)
        val success = if (directoryResult is ResourceSuccess<*>) {
            val parent = directoryResult.data
            val path = parent?.path?.map {
                // Null path segments or fields become empty strings rather than being dropped, so
                // the path keeps one entry per element.
                PathSegment(it?.name ?: "", it?.path ?: "")
            } ?: emptyList()
            DirectorySuccess(
                DirectoryInfo(
                    parent?.createdAt ?: "",
                    (parent?.directories ?: emptyList()).map { deps.mapper.toItem(it, true) },
                    parent?.filename ?: "",
                    (parent?.files ?: emptyList()).map { deps.mapper.toItem(it, false) },
                    parent?.id.toLongOrZero(),
                    path,
                    parent?.updatedAt ?: "",
                )
            )
        } else {
            null
        }
        emit(success ?: DirectoryLoading)
    } else if (folderId == null) {
        val result = deps.repository.fetchRootFolder()
        val success = if (result is ResourceSuccess<*>) {
            val rootFolder = result.data
            // Null folder names fall back to "Unknown"; only folder items carry an item count and
            // isDirectory = true.
            val directories = rootFolder?.folders.orEmpty().map {
                DocumentItem(
                    id = it.id.toLongOrZero(),
                    name = it.folderName ?: "Unknown",
                    folderItemsCount = it.itemsCount.toIntOrZero(),
                    isDirectory = true
                )
            }
            val documents = rootFolder?.assets.orEmpty().map { asset ->
                DocumentItem(
                    id = asset?.id.toLongOrZero(),
                    name = asset?.fileName ?: "Unknown",
                    url = asset?.url.orEmpty(),
                    extension = asset?.fileExtension.orEmpty(),
                    size = asset?.fileSize.orEmpty()
                )
            }
            // The root listing sets only the two lists, leaving name, id and the other fields at
            // DirectoryInfo's defaults.
            DirectorySuccess(
                DirectoryInfo(
                    directories = directories,
                    documents = documents
                )
            )
        } else {
            null
        }
        emit( success ?: DirectoryLoading)
    } else {
        // toLong throws NumberFormatException if folderId is not numeric, so only numeric ids
        // should reach this branch.
        val categoryResult = deps.repository.fetchFolder(folderId = folderId.toLong())
        val success = if (categoryResult is ResourceSuccess<*>) {
            // A success with no folder yields an empty listing rather than DirectoryLoading.
            val folder = categoryResult.data?.folder
            val directories = folder?.folders.orEmpty().map {
                DocumentItem(
                    id = it.id.toLongOrZero(),
                    name = it.folderName ?: "Unknown",
                    folderItemsCount = it.itemsCount.toIntOrZero(),
                    isDirectory = true
                )
            }
            val documents = folder?.assets.orEmpty().map { asset ->
                DocumentItem(
                    id = asset?.id.toLongOrZero(),
                    name = asset?.fileName ?: "Unknown",
                    url = asset?.url.orEmpty(),
                    extension = asset?.fileExtension.orEmpty(),
                    size = asset?.fileSize.orEmpty()
                )
            }
            DirectorySuccess(
                DirectoryInfo(
                    name = folder?.folderName.orEmpty(),
                    directories = directories,
                    documents = documents,
                    id = folder?.id.toLongOrZero()
                )
            )
        } else {
            null
        }
        emit( success ?: DirectoryLoading)
    }
}
