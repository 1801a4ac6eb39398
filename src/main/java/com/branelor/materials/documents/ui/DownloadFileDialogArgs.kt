/*
 * Carries the download dialog's single required argument, a DocumentsFileUI stored under the key
 * "file", to and from a Bundle.
 */
package com.branelor.materials.documents.ui

import android.os.Bundle
import androidx.navigation.NavArgs
import com.branelor.materials.documents.ui.models.DocumentsFileUI

/** Arguments of the download dialog (Safe-Args style). */
data class DownloadFileDialogArgs(val file: DocumentsFileUI) : NavArgs {
    fun toBundle(): Bundle = Bundle().apply { putParcelable("file", file) }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): DownloadFileDialogArgs {
            // Sets this class's loader on the bundle, so the bundle can unparcel DocumentsFileUI.
            bundle.setClassLoader(DownloadFileDialogArgs::class.java.classLoader)
            @Suppress("DEPRECATION")
            val file = bundle.getParcelable<DocumentsFileUI>("file")
                ?: throw IllegalArgumentException("Required argument \"file\" is missing and does not have an android:defaultValue")
            return DownloadFileDialogArgs(file)
        }
    }
}
