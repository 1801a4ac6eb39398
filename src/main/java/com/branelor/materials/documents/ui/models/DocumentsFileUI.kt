package com.branelor.materials.documents.ui.models

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** A file handed to the download dialog. */
@Parcelize
data class DocumentsFileUI(
    val url: String,
    val fileName: String,
    val fileExtension: String,
) : Parcelable
