// Lines cut from ThreadMenuItemClickListener.kt, in their first-commit order: the branches that reach library internals (and the imports they used), which cannot compile against the real libraries. Kept out of the build; see README.
import classes.ClassItem
import com.branelor.materials.documents.ui.DocumentPreviewFragment
import com.branelor.materials.documents.ui.DocumentsBottomSheetDialog
import com.branelor.materials.documents.ui.DocumentsFragment
import com.branelor.materials.documents.ui.models.Document
import utils.orFalse
    private val fragment: BaseFragmentVM,
            1 -> {
                val previewFragment = fragment as DocumentPreviewFragment
                val manager = previewFragment.childFragmentManager
                val options = previewFragment.viewModel.documentOptions
                // The cast throws if the current class is not a ClassItem. A non-empty class id
                // becomes the dialog's fourth argument.
                val hasClass = (previewFragment.classesViewModel.currentClass.value.data as ClassItem)
                    .id.isNotEmpty().orFalse()
                val link = previewFragment.viewModel.documentOptions.isLink
                DocumentsBottomSheetDialog.show(manager, options, previewFragment.optionsListener, hasClass, link)
            }
            else -> {
                val documentsFragment = fragment as DocumentsFragment
                // The selected document must be a Document, or the cast throws.
                val options = documentsFragment.mapper.toDocumentOptions(
                    documentsFragment.viewModel.selectedDocument.value as Document
                )
                val manager = documentsFragment.childFragmentManager
                // In this branch the dialog's fourth argument is the stored rooms-view preference,
                // false when unset.
                val isRoomsView = documentsFragment.viewModel.userPreferences.sharedPreferences
                    .getBoolean("is_rooms_view", false)
                val link = options.isLink
                DocumentsBottomSheetDialog.show(manager, options, documentsFragment.optionsListener, isRoomsView, link)
            }
