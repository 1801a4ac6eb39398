package usecases

import app.documents.DocumentUiState
import kotlinx.coroutines.flow.Flow

/** Gives one document's content by id. */
interface FileInfoSource {
    operator fun invoke(documentId: String): Flow<DocumentUiState>
}
