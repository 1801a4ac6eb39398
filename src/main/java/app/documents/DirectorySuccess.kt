/*
 * Success state carrying a loaded directory, printed as "Success(directory=...)".
 */
package app.documents

import models.DirectoryInfo

data class DirectorySuccess(
    val directory: DirectoryInfo,
) : DirectoryUiState() {
    override fun toString(): String = "Success(directory=$directory)"
}
