/*
 * Turns a DownloadManager status code into a view state on the documents view model. Success
 * clears loading and shows a success message. Failure logs the selected document's name and sets
 * an error state with a failure message. Every other status is only logged and changes no state.
 */
package documents.navigation

import android.app.DownloadManager
import com.branelor.materials.documents.ui.DocumentsFragment
import com.branelor.wmrhsd.R
import timber.log.Timber

internal suspend fun downloadStatusCoroutine(downloadStatus: Int, fragment: DocumentsFragment) {
    when (downloadStatus) {
        DownloadManager.STATUS_SUCCESSFUL -> {
            fragment.listViewModel.setViewState(
                isLoading = false,
                message = R.string.success_file_download
            )
        }

        DownloadManager.STATUS_FAILED -> {
            Timber.d("Cant download file: ${fragment.selectedDocument.name}")
            fragment.listViewModel.setViewState(
                isLoading = false,
                isError = true,
                message = R.string.cant_download_file
            )
        }

        else -> {
            Timber.i("Current Download Status: $downloadStatus")
        }
    }
}
