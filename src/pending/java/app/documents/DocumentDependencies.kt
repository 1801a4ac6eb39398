package app.documents

import mappers.DocumentMapper
import repo.AuthRepository

/**
 * Holds the repository and mapper that the document fetch needs.
 */
class DocumentDependencies(
    val repository: AuthRepository,
    val mapper: DocumentMapper,
) : DocumentSource
