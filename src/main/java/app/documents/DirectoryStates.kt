package app.documents

/** What a directory listing shows: [DirectorySuccess] or [DirectoryLoading]. */
abstract class DirectoryUiState

object DirectoryLoading : DirectoryUiState() {
    override fun toString(): String = "Loading"
}

/** What a single document request shows: [DocumentSuccess] or [DocumentLoading]. */
abstract class DocumentUiState

object DocumentLoading : DocumentUiState() {
    override fun toString(): String = "Loading"
}

/** A documents search: [Idle] until results arrive as [Success]. */
abstract class DirectoryState {
    object Idle : DirectoryState() {
        override fun toString(): String = "Idle"
    }
}

/** The folders and files a search found. */
data class DocumentDirectory(
    val folders: List<DocumentFile> = emptyList(),
    val files: List<DocumentFile> = emptyList(),
)

data class DocumentFile(
    val name: String,
    val url: String,
    val fileExtension: String,
    val size: String,
    val id: Long = 0L,
    val isDirectory: Boolean = false,
)
