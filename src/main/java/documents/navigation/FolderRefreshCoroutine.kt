/*
 * Hands the fragment's pending folder id, set when a folder is shown, to the view model.
 */
package documents.navigation

import com.branelor.materials.documents.ui.DocumentsFragment

suspend fun folderRefreshCoroutine(fragment: DocumentsFragment) {
    fragment.listViewModel.updatePendingFolderId(fragment.pendingFolderId)
}
