package app.documents

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import usecases.FileInfoSource

/** Loads one document through the repository and mapper of [DocumentDependencies]. */
interface DocumentSource : FileInfoSource {
    override fun invoke(documentId: String): Flow<DocumentUiState> = flow {
        fetchDocumentContent(this@DocumentSource as DocumentDependencies, documentId)
    }
}
