/*
 * Reacts to actions from the preview screen. Open navigates to the details destination with the
 * document id. Download starts a file download whose progress, reported through a listener, is
 * pushed into a flow and drawn on a progress bar. handleViewState turns non-loading states into
 * snackbars and builds a specific message for deletions from the document stored by the last
 * action.
 */
package documents.navigation

import actions.DocumentAction
import androidx.lifecycle.lifecycleScope
import com.branelor.core.ui.ViewState
import com.branelor.materials.documents.ui.DocumentPreviewFragment
import com.branelor.wmrhsd.R
import attachmentmodels.AttachmentType
import androidx.navigation.fragment.findNavController
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import app.base.sanitizeFileName
import app.base.showSnackbar
import app.base.showSnackbarRes

/**
 * Because this is top-level, one collector is shared by all fragment instances, and each new
 * download replaces it.
 */
private var downloadProgressCollector: Job? = null

fun DocumentPreviewFragment.handleDocumentAction(action: DocumentAction) {
    // Stored before branching so that handleViewState can later name this document in the delete
    // message.
    selectedDocument = action.documentOptions
    when (action) {
        is DocumentAction.Open -> {
            val id = action.documentOptions.id.toString()
            findNavController().navigate(ActionDocumentsToDetailsDirections(id))
        }
        is DocumentAction.Download -> {
            // emit suspends, so each progress report launches a coroutine on the view lifecycle
            // scope to push the value into the flow.
            downloadFileManager.setDownloadManagerListener(requireContext()) { progress ->
                viewLifecycleOwner.lifecycleScope.launch {
                    downloadFileManager.downloadProgressFlow.emit(progress)
                }
            }

            downloadFileManager.downloadFile(
                requireContext(),
                selectedDocument.name.sanitizeFileName(),
                selectedDocument.url,
            )

            // Cancelling the previous collector keeps a repeated download from leaving two
            // collectors writing to the same bar.
            downloadProgressCollector?.cancel()
            downloadProgressCollector = viewLifecycleOwner.lifecycleScope.launch {
                downloadFileManager.downloadProgressFlow
                    .collect { progress ->
                        binding.materialsDocumentsPreviewProgress.progress = progress.toInt()
                        // Zero or negative progress shows an indeterminate bar. For example, 0
                        // spins, while 42 shows a determinate bar at 42.
                        binding.materialsDocumentsPreviewProgress.isIndeterminate = progress.toInt() <= 0
                    }
            }
        }
        else -> Unit
    }
}

fun DocumentPreviewFragment.handleViewState(state: ViewState) {
    // States that are still loading, or that carry the loading label, produce no snackbar.
    if (!state.isLoading && state.label != R.string.loading_progress) {
        if (state.label == R.string.successful_delete_document) {
            // Uses the folder wording when the selected document's mime type matches FOLDER, and
            // the file wording otherwise.
            val documentType = getString(
                R.string.document_folder.takeIf { AttachmentType.FOLDER.matches(selectedDocument.mimeType) }
                    ?: R.string.document_file,
            )
            binding.toolbar.showSnackbar(
                getString(R.string.successful_delete_document, documentType, selectedDocument.name),
            )
        } else {
            binding.root.showSnackbarRes(state.label)
        }
    }
}
