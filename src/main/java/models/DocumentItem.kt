package models

/** A folder (isDirectory) or a file of a documents listing. */
data class DocumentItem(
    val id: Long = 0L,
    val name: String = "",
    val url: String = "",
    val extension: String = "",
    val size: String = "",
    val folderItemsCount: Int = 0,
    val isDirectory: Boolean = false,
    val mimeType: String = "",
)

/** One step of the path leading to a directory. */
data class PathSegment(val name: String, val path: String)

/** A directory's listing: its sub-directories, its files and where it sits. */
data class DirectoryInfo(
    val createdAt: String = "",
    val directories: List<DocumentItem> = emptyList(),
    val name: String = "",
    val documents: List<DocumentItem> = emptyList(),
    val id: Long = 0L,
    val path: List<PathSegment> = emptyList(),
    val updatedAt: String = "",
)
