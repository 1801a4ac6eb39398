package app.prefs

import app.documents.DirectoryState
import app.documents.DocumentSearchCollector
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import mappers.DocumentMapper
import repo.DocumentsRepository

/** Searches the documents: a class's directory in rooms view, else the school's files. */
class SearchDirectoryUseCase(
    val remoteDataSource: DocumentsRepository,
    val mapper: DocumentMapper,
    val preferences: SharedPreferencesManager,
) {
    suspend operator fun invoke(folderId: String, query: String): DirectoryState =
        flow { DocumentSearchCollector(this@SearchDirectoryUseCase, folderId, query).collect(this) }.first()
}
