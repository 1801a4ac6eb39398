/*
 * Loads one documents folder by calling fetchDirectoryContents, passing itself as the dependencies
 * that call needs (view model, repository, mapper, prefs). It turns the first state emitted into a
 * Result. A DirectorySuccess becomes a DocumentFolder whose list holds the subdirectories first
 * and then the documents. Any other first state becomes a failure.
 */
package bo

import app.classes.RoomClassesViewModel
import app.documents.DirectorySuccess
import app.documents.fetchDirectoryContents
import app.prefs.SharedPreferencesManager
import com.branelor.materials.documents.ui.models.DocumentFolder
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import mappers.DocumentMapper
import repo.DocumentsRepository
import usecases.DirectoryFetchDependencies

/**
 * Loads a documents folder (the root when [invoke] gets no id) and gives it as the list's
 * [DocumentFolder]; a listing that did not load is a failure.
 */
class GetDirectoryUseCase(
    override val viewModel: RoomClassesViewModel,
    override val repository: DocumentsRepository,
    override val mapper: DocumentMapper,
    override val prefs: SharedPreferencesManager,
) : DirectoryFetchDependencies {

    suspend operator fun invoke(folderId: Long? = null): Result<DocumentFolder> {
        // Only the first emitted state counts. If nothing is emitted, first() throws
        // NoSuchElementException rather than returning a failure.
        val state = flow { fetchDirectoryContents(this@GetDirectoryUseCase, folderId?.toString()) }.first()
        if (state !is DirectorySuccess) {
            // For example, invoke() with no id gives "Folder root did not load", and invoke(7)
            // gives "Folder 7 did not load".
            return Result.failure(IllegalStateException("Folder ${folderId ?: "root"} did not load"))
        }
        val directory = state.directory
        return Result.success(
            DocumentFolder(
                folderId = folderId ?: directory.id,
                name = directory.name,
                documents = directory.directories + directory.documents,
                path = directory.path,
            )
        )
    }
}
