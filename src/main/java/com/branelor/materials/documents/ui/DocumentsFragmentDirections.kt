/*
 * Builds the navigation action from the documents list to the download dialog, carrying the chosen
 * file as the parcelable argument "file". The action class is private, so callers get it only as
 * NavDirections from actionDocumentsToDownloadFileDialog.
 */
package com.branelor.materials.documents.ui

import android.os.Bundle
import androidx.navigation.NavDirections
import com.branelor.materials.documents.ui.models.DocumentsFileUI
import com.branelor.wmrhsd.R

/** Directions from the documents list (Safe-Args style). */
class DocumentsFragmentDirections private constructor() {
    private data class ActionDocumentsToDownloadFileDialog(val file: DocumentsFileUI) : NavDirections {
        override fun getActionId(): Int = R.id.action_documents_to_download_file_dialog

        /**
         * "file" is the same key that DownloadFileDialogArgs.fromBundle reads.
         */
        override fun getArguments(): Bundle = Bundle().apply { putParcelable("file", file) }
    }

    companion object {
        @JvmStatic
        fun actionDocumentsToDownloadFileDialog(file: DocumentsFileUI): NavDirections =
            ActionDocumentsToDownloadFileDialog(file)
    }
}
