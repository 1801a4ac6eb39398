/*
 * Loads one document for the details screen. The fragment passes its navigation id to the view
 * model, which collects the repository flow on ioDispatcher. It first emits a loading state, then
 * a cleared state plus a UI DocumentDetail, or an error state. Other result kinds emit nothing, so
 * the last state stays in place.
 */
package documents.navigation

import androidx.lifecycle.viewModelScope
import com.branelor.core.ui.ViewState
import com.branelor.materials.documents.ui.DocumentDetailsFragment
import com.branelor.materials.documents.ui.DocumentDetailsViewModel
import com.branelor.materials.documents.ui.models.DocumentDetail
import com.branelor.materials.documents.ui.models.Owner
import com.branelor.wmrhsd.R
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import repository.DocumentResult
import timber.log.Timber
import app.base.formatDate

fun DocumentDetailsFragment.documentDetailsLoader() {
    // Uses the document id that the fragment received through navigation.
    detailsViewModel.loadDocumentDetails(navArgs.documentId)
}

fun DocumentDetailsViewModel.loadDocumentDetails(id: String) {
    viewModelScope.launch(ioDispatcher) {
        viewState.emit(ViewState(isLoading = true))
        // collectLatest cancels the handling of a result if the repository emits again first, so
        // only the newest result reaches the UI.
        documentsRepository.getDocument(id).collectLatest { result ->
            when (result) {
                is DocumentResult.Success -> {
                    // A default ViewState clears the loading flag set above before the detail is
                    // published.
                    viewState.emit(ViewState())
                    // The domain document is copied field by field, with updatedAt formatted as
                    // text for display.
                    val document = result.data
                    // Maps the domain document and its owner to the UI model
                    val owner = Owner(
                        document.owner.id,
                        document.owner.name,
                        document.owner.email,
                        document.owner.imageUrl,
                    )
                    documentDetail.emit(
                        DocumentDetail(
                            document.id,
                            document.name,
                            document.description,
                            document.mimeType,
                            document.url,
                            document.thumbnailUrl,
                            document.updatedAt.formatDate(),
                            owner,
                            document.path,
                            document.childrenCount,
                            document.isShared,
                        )
                    )
                }
                is DocumentResult.Error -> {
                    // Every failure gets the same label, and the log line carries only the id.
                    viewState.emit(ViewState(label = R.string.no_documents_error, isError = true))
                    Timber.e("Couldnt get Document :$id info")
                }
                else -> Unit
            }
        }
    }
}
