/*
 * Sealed, so a when over a DocumentResult covers both cases without an else.
 */
package repository

/** The details of one document as the repository gives them. */
sealed class DocumentResult {
    data class Success(val data: Document) : DocumentResult()
    /**
     * code is -1 when the failure has no HTTP status.
     */
    data class Error(val code: Int, val message: String?) : DocumentResult()
}

/**
 * Every field is non-null; the repository fills in empty strings, 0 and false in place of missing
 * values.
 */
data class Document(
    val id: String,
    val name: String,
    val description: String,
    val mimeType: String,
    val url: String,
    val thumbnailUrl: String,
    val updatedAt: String,
    val owner: DocumentOwner,
    val path: String,
    val childrenCount: Int,
    val isShared: Boolean,
)

data class DocumentOwner(val id: String, val name: String, val email: String, val imageUrl: String)
