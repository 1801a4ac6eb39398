package com.branelor.materials.documents.ui.models

import models.DocumentItem
import models.PathSegment

/** A folder as the documents list shows it: its sub-folders and files in [documents]. */
data class DocumentFolder(
    val folderId: Long = 0L,
    val name: String = "",
    val documents: List<DocumentItem> = emptyList(),
    val path: List<PathSegment> = emptyList(),
) {
    val id: Long get() = folderId
}
