/*
 * Sets the documents view model's view state to show the document download message.
 */
package documents.navigation

import com.branelor.materials.documents.ui.DocumentsFragment
import com.branelor.wmrhsd.R

internal suspend fun documentDownloadCoroutine(fragment: DocumentsFragment) {
    fragment.listViewModel.setViewState(
        message = R.string.document_download
    )
}
