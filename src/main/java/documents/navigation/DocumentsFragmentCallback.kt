/*
 * Routes events from the documents screen to the handling for each kind of event: search text,
 * document actions, download status, option sheets, menu toggles, folder contents and view states.
 * Each branch casts the untyped event to the type it expects, so an instance must only receive
 * events of its own case's type, or the cast throws. Branches share fragment state, above all
 * selectedDocument, which the action branch sets and the download status and view state branches
 * later read. A download creates a second instance with case 2, so status values come back through
 * this same class.
 */
package documents.navigation

import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import com.branelor.core.ui.ViewState
import com.branelor.materials.documents.ui.DocumentsBinding
import com.branelor.materials.documents.ui.DocumentsBottomSheetDialog
import com.branelor.materials.documents.ui.DocumentsFragment
import com.branelor.materials.documents.ui.models.DocumentAction
import com.branelor.materials.documents.ui.models.DocumentFolder
import com.branelor.materials.documents.ui.models.DocumentOptionsAction
import com.branelor.wmrhsd.R
import attachmentmodels.AttachmentType
import extensions.folderArgsOf
import mathutils.isAbsent
import mathutils.isPresent
import kotlinx.coroutines.launch
import timber.log.Timber
import app.base.toggleMenu
import app.base.sanitizeFileName
import app.base.showErrorSnackbar
import app.base.showErrorSnackbarRes
import app.base.showSnackbar
import app.base.showSnackbarRes

// One class serves several fragment callbacks; caseIndex picks which one this instance handles.
class DocumentsFragmentCallback(
    private val fragment: DocumentsFragment,
    private val caseIndex: Int,
) : (Any?) -> Unit {
    /**
     * Dispatch is on the fixed caseIndex, not on the runtime type of the event, and any index not
     * listed falls to the view state branch.
     */
    override fun invoke(event: Any?) {
        when (caseIndex) {
            0 -> {
                event as String
                fragment.listViewModel.apply {
                    // hasLoaded makes an empty query reload the folder only every other time. For
                    // example, with hasLoaded true, an empty query reopens the folder and sets the
                    // flag to false. The next empty query only sets it back to true, with no
                    // reload and no search.
                    if (event.isEmpty() && hasLoaded) {
                        hasLoaded = false
                        // currentFolder may hold no value, in which case folderArgsOf receives a
                        // null id.
                        openFolder(folderArgsOf(currentFolder.value?.id))
                    } else {
                        hasLoaded = true
                        if (event.isNotEmpty()) {
                            // The search runs in viewModelScope, so it is tied to the view model's
                            // lifetime rather than the fragment's.
                            viewModelScope.launch {
                                searchDocuments(event)
                            }
                        }
                    }
                }
            }

            1 -> {
                val action = event as DocumentAction
                // This is stored before branching because later events read selectedDocument
                // instead of receiving the document again: the download failure log and the delete
                // error and success messages.
                fragment.selectedDocument = action.document
                when (action) {
                    is DocumentAction.Details -> {
                        action.document.apply {
                            fragment.listViewModel.navigate(
                                ActionDocumentsToDetailsDirections(id.toString())
                            )
                        }
                    }

                    is DocumentAction.Download -> {
                        // The callback passed here is a new instance with caseIndex 2, so any
                        // value it passes back is handled as a download status by the case 2
                        // branch.
                        fragment.downloadFileManager.requestPermission(
                            fragment.requireContext(),
                            DocumentsFragmentCallback(
                                fragment = fragment,
                                caseIndex = 2
                            )
                        )
                        // The download starts right after the permission request, without waiting
                        // for its callback. The file name comes from the sanitized document name.
                        fragment.downloadFileManager.download(
                            fragment.requireContext(),
                            fragment.selectedDocument.name.sanitizeFileName(),
                            fragment.selectedDocument.url,
                        )
                        // The download message is set through the view model's view state, in the
                        // fragment's lifecycle scope.
                        fragment.lifecycleScope.launch {
                            documentDownloadCoroutine(fragment)
                        }
                    }

                    is DocumentAction.Preview -> {
                        fragment.listViewModel.navigate(
                            ActionDocumentsToPreviewDirections(
                                documentOptions = fragment.selectedDocument
                            )
                        )
                    }
                }
            }

            2 -> {
                // The status may arrive as any Number and is converted to Int so it can be
                // compared with the DownloadManager status constants.
                val downloadStatus = (event as Number).toInt()
                // Using the view lifecycle scope means the status update is cancelled if the
                // fragment's view is destroyed.
                fragment.viewLifecycleOwner.lifecycleScope.launch {
                    downloadStatusCoroutine(
                        downloadStatus = downloadStatus,
                        fragment = fragment
                    )
                }
            }

            3 -> {
                val action = event as DocumentOptionsAction
                // Both options actions use this mapped options model, built once before branching.
                val documentOptions = fragment.mapper.toDocumentOptions(action.document)
                when (action) {
                    is DocumentOptionsAction.ShowOptions -> {
                        // The sheet gets the is_rooms_view preference (false when unset) and
                        // whether the options describe a link.
                        DocumentsBottomSheetDialog.showDocumentOptions(
                            fragmentManager = fragment.childFragmentManager,
                            options = documentOptions,
                            listener = fragment.itemClickListener,
                            isRooms = fragment.listViewModel.preferences.sharedPreferences
                                .getBoolean("is_rooms_view", false),
                            isLink = documentOptions.isLink
                        )
                    }

                    is DocumentOptionsAction.Preview -> {
                        fragment.listViewModel.navigate(
                            ActionDocumentsToPreviewDirections(
                                documentOptions
                            )
                        )
                    }
                }
            }

            4 -> {
                event as Boolean
                fragment.sharedMenuViewModel.apply {
                    viewModelScope.launch {
                        // toggleMenu receives the negated flag, so an event of true passes false.
                        toggleMenu(this@apply, !event)
                    }
                }
            }

            5 -> {
                event as DocumentFolder
                // pendingFolderId is later handed to the view model by folderRefreshCoroutine. The
                // details menu item is visible only when is_rooms_view is true and the folder id
                // is present.
                fragment.pendingFolderId = event.folderId
                ((fragment.binding as DocumentsBinding)
                    .toolbar
                    .menu
                    .findItem(R.id.menu_view_details)
                        ).isVisible = fragment.listViewModel.preferences.sharedPreferences
                    .getBoolean("is_rooms_view", false) && event.folderId.isPresent()
                // The adapter receives the folder's documents after the toolbar is updated.
                fragment.adapter.setDocuments(event.documents)
            }

            else -> {
                event as ViewState
                Timber.i("Current state: $event")
                // Errors split on loadingFlowReadOnly. While it is false, the error goes to a
                // snackbar; while it is true, the error is written into errorText. The last branch
                // therefore only sees non-errors, and it shows a snackbar only when not loading
                // and when the label is not the loading message.
                if (event.isError && fragment.listViewModel.loadingFlowReadOnly.value.not()) {
                    when (event.label) {
                        // A failed delete gets a formatted message naming the item kind and its
                        // name. The kind is folder when the selected document's mime type matches
                        // FOLDER, otherwise file. Other errors show the label resource as it is.
                        R.string.error_delete_document -> {
                            val documentType = fragment.getString(
                                if (AttachmentType.FOLDER.matches(fragment.selectedDocument.mimeType)) R.string.document_folder
                                else R.string.document_file
                            )
                            Timber.i("Current $documentType = :${fragment.selectedDocument}")
                            (fragment.binding as DocumentsBinding).toolbar.showErrorSnackbar(
                                message = fragment
                                    .resources
                                    .getString(
                                        R.string.error_delete_document,
                                        documentType,
                                        fragment.selectedDocument.name
                                    )
                            )
                        }

                        else -> {
                            (fragment.binding as DocumentsBinding).root.showErrorSnackbarRes(
                                message = event.label
                            )
                        }
                    }
                } else if (event.isError && fragment.listViewModel.loadingFlowReadOnly.value) {
                    (fragment.binding as DocumentsBinding).errorText.text =
                        fragment.requireContext().getString(event.label)
                } else if (event.isLoading.not() && event.label != R.string.loading_progress) {
                    when (event.label) {
                        // This mirrors the delete error branch: a successful delete names the kind
                        // and the selected document, on the toolbar. Other labels show as a plain
                        // resource snackbar on the root view.
                        R.string.successful_delete_document -> {
                            val documentType = fragment.getString(
                                if (AttachmentType.FOLDER.matches(fragment.selectedDocument.mimeType)) R.string.document_folder
                                else R.string.document_file
                            )
                            Timber.i("Current $documentType = :${fragment.selectedDocument}")
                            showSnackbar(
                                view = (fragment.binding as DocumentsBinding).toolbar,
                                message = fragment
                                    .resources
                                    .getString(
                                        R.string.successful_delete_document,
                                        documentType,
                                        fragment.selectedDocument.name
                                    )
                            )
                        }

                        else -> {
                            showSnackbarRes(
                                view = fragment.binding.root,
                                message = event.label
                            )
                        }
                    }
                }
                // The shared menu follows the loading state only when the folder stack is absent
                // or empty; while it holds entries, the menu is left unchanged. For example, a
                // loading state here passes false to toggleMenu.
                val folderStack = fragment.listViewModel.folderStackReadOnly.value
                if (folderStack.isAbsent() || folderStack.isEmpty()) {
                    fragment.sharedMenuViewModel.apply {
                        viewModelScope.launch {
                            toggleMenu(this@apply, !event.isLoading)
                        }
                    }
                }
            }
        }
    }
}
