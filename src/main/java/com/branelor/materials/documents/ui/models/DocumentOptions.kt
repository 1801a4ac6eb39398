package com.branelor.materials.documents.ui.models

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** A document the options sheet and the preview act on. */
@Parcelize
data class DocumentOptions(
    val id: Long,
    val name: String,
    val url: String,
    val mimeType: String?,
    val extension: String = "",
    val isDirectory: Boolean = false,
) : Parcelable {
    /** A document with no file extension is a link to a page, not a file. */
    val isLink: Boolean get() = !isDirectory && extension.isEmpty()

    fun isFolder(): Boolean = isDirectory
}
