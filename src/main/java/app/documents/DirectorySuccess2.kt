/*
 * Success is the DirectoryState variant that carries a loaded DocumentDirectory.
 */
package app.documents

data class Success(val directory: DocumentDirectory) : DirectoryState()
