/*
 * Loads one document by id and emits a single state. The document is mapped as a directory when
 * its mimeGroup is "dir".
 */
package app.documents

import mathutils.ResourceSuccess
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<DocumentUiState>.fetchDocumentContent(
    deps: DocumentDependencies,
    documentId: String,
) {
    val result =  deps.repository.fetchDocument(id = documentId)
    val success = if (result is ResourceSuccess<*>) {
        result.data?.let { dto ->
            val isDirectory = dto.mimeGroup == "dir"
            DocumentSuccess(deps.mapper.toItem(dto, isDirectory))
        }
    } else {
        null
    }
    // A failed request or null data both emit DocumentLoading.
    emit(success ?: DocumentLoading)
}
