/*
 * Bundles the repository and mapper that fetchDocumentContent uses, typed as a DocumentSource.
 */
package app.documents

import mappers.DocumentMapper
import repo.DocumentsRepository

class DocumentDependencies(
    val repository: DocumentsRepository,
    val mapper: DocumentMapper,
) : DocumentSource
