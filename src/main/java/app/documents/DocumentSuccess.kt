/*
 * Success state carrying one loaded document, printed as "Success(document=...)".
 */
package app.documents

import models.DocumentItem

data class DocumentSuccess(
    val document: DocumentItem,
) : DocumentUiState() {
    override fun toString(): String = "Success(document=$document)"
}
