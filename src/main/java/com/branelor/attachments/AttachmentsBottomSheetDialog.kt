/*
 * Presents a bottom sheet where the user adds images, documents or links to a section, checks the
 * type and size of each picked file, and hands the resulting lists back when it closes. show puts
 * the earlier lists, limits and flags in the arguments and the two listeners on the instance;
 * onViewCreated copies the arguments into AttachmentsDialogViewModel and observes its LiveData
 * through AttachmentsDialogEventHandler. Picker results arrive in onActivityResult, pass
 * isAttachmentAllowed and are copied on Dispatchers.IO, and dismiss passes attachmentList and
 * links to the listeners.
 */
package com.branelor.attachments

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.OpenableColumns
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.MimeTypeMap
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import attachments2.AttachmentSourceClickListener
import attachmenthandlers.AttachmentsDialogEventHandler
import com.branelor.attachments.provider.domain.Attachment
import attachmentmodels.AttachmentType
import app.base.showSnackbarRes
import dagger.hilt.android.AndroidEntryPoint
import com.branelor.wmrhsd.R
import databinding.AttachmentDialogBinding
import gallery.GalleryImage
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import mathutils.orZero
import java.io.File

@AndroidEntryPoint
@Suppress("DEPRECATION")
class AttachmentsBottomSheetDialog : Hilt_AttachmentsBottomSheetDialog() {

    private val attachmentsViewModel by viewModels<AttachmentsDialogViewModel>()
    val attachmentsViewModelDialog: AttachmentsDialogViewModel get() = attachmentsViewModel

    /**
     * Set in onCreateView; reading it earlier, for example from onActivityResult before a view
     * exists, throws UninitializedPropertyAccessException.
     */
    lateinit var binding: AttachmentDialogBinding

    /** Gets the picked attachments when the sheet closes (a (List<Attachment>?) -> Any? of the caller's). */
    lateinit var attachmentListener: Function1<*, *>

    /**
     * Gets the links list when the sheet closes; show puts a no-op here when the caller passes no
     * link listener.
     */
    lateinit var linkListener: Function1<*, *>

    /**
     * Only RESULT_OK with one of the three handled request codes does anything. For each accepted
     * file the sheet is made non-cancelable before the IO coroutine starts, so the user cannot
     * cancel it mid-copy; a rejected file makes it cancelable again.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (resultCode != Activity.RESULT_OK) return

        when (requestCode) {
            3344 -> {
                // The display name is read on the main thread, before the type and size check, and
                // passed along with the uri.
                data?.data?.let { fileUri ->
                    val fileName = getDisplayName(fileUri)
                    if (isAttachmentAllowed(fileUri)) {
                        isCancelable = false
                        lifecycleScope.launch(Dispatchers.IO) {
                            processDocumentUri(
                                attachmentsDialog = this@AttachmentsBottomSheetDialog,
                                fileUri = fileUri,
                                fileName = fileName
                            )
                        }
                    } else {
                        isCancelable = true
                    }
                }
            }
            1234 -> {
                // Only the first returned image is used; a missing or empty list shows the generic
                // error snackbar instead of any check.
                val result = data?.getParcelableArrayListExtra<GalleryImage>("images")
                    if (!result.isNullOrEmpty()) {
                        val image = result.firstOrNull()
                        image?.let { selectedImage ->
                            if (isAttachmentAllowed(selectedImage.uri)) {
                                isCancelable = false
                                lifecycleScope.launch(Dispatchers.IO) {
                                    CopyFileCoroutine(selectedImage, this@AttachmentsBottomSheetDialog)
                                }
                            } else {
                                isCancelable = true
                            }
                        }
                    } else {
                        binding.root.showSnackbarRes(R.string.error_message, true)
                    }
            }
            4321 -> {
                data?.data?.let { fileUri ->
                    if (isAttachmentAllowed(fileUri)) {
                        isCancelable = false
                        lifecycleScope.launch(Dispatchers.IO) {
                            processImageUri(
                                attachmentsDialog = this@AttachmentsBottomSheetDialog,
                                fileUri = fileUri
                            )
                        }
                    } else {
                        isCancelable = true
                    }
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        val layoutInflater = LayoutInflater.from(requireContext())
        // Inflated with no parent and not attached; its root is returned as the sheet's content
        // view.
        binding = DataBindingUtil.inflate(
            layoutInflater,
            R.layout.attachment_dialog_fragment,
            null,
            false
        )
        binding.viewModel = attachmentsViewModel

        // Every button shares AttachmentSourceClickListener, each with its own integer that
        // selects the action for that button.
        binding.cancelButton.run {
            setOnClickListener(AttachmentSourceClickListener(this@AttachmentsBottomSheetDialog, 0))
        }
        binding.confirmButton.run {
            setOnClickListener(AttachmentSourceClickListener(this@AttachmentsBottomSheetDialog, 1))
        }
        binding.imageButton.run {
            setOnClickListener(AttachmentSourceClickListener(this@AttachmentsBottomSheetDialog, 2))
        }

        binding.fileButton.run {
            setOnClickListener(AttachmentSourceClickListener(this@AttachmentsBottomSheetDialog, 3))
        }
        binding.linkButton.run {
            setOnClickListener(AttachmentSourceClickListener(this@AttachmentsBottomSheetDialog, 4))
        }
        binding.closeButton.run {
            setOnClickListener(AttachmentSourceClickListener(this@AttachmentsBottomSheetDialog, 5))
        }

        // Observers are tied to viewLifecycleOwner, so they stop when the sheet's view is
        // destroyed and are not doubled on a new view.
        attachmentsViewModel.lastAttachment.observe(
            viewLifecycleOwner,
            Observer(AttachmentsDialogEventHandler(this, 2))
        )

        return binding.root

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        // Bundle.getInt and getBoolean return 0 and false for absent keys, so a limit missing from
        // the arguments reads as 0, which show describes as no limit.
        requireArguments().getInt("imagesLimit").let { imageQuantity ->
            attachmentsViewModel.imageCount = imageQuantity
        }
        requireArguments().getInt("documentsLimit").let { documentQuantity ->
            attachmentsViewModel.documentCount = documentQuantity
        }
        requireArguments().getInt("formsAttachmentLimit").let { attachmentQuantity ->
            attachmentsViewModel.attachmentCount = attachmentQuantity
        }
        // show always puts a list here, empty when the caller passed null, so sheets opened
        // through show always run this block and updateSelectionFlags always sees the earlier
        // picks.
        requireArguments().getParcelableArrayList<Attachment>("attachmentsList")?.let { attachments ->
            attachmentsViewModel.run {
                attachmentList.value = attachments
                updateSelectionFlags(attachments)
            }
        }
        requireArguments().getString("sectionName")?.let { currentPath ->
            attachmentsViewModel.currentPath.value = currentPath
        }
        requireArguments().getParcelableArrayList<Attachment>("linksList")?.let { attachment ->
            attachmentsViewModel.run {
                links.value = attachment
                updateLinkLimitState(attachment)
            }
        }
        // isEnabled receives the hideLinks flag, which show sets to true exactly when no link
        // listener was given.
        requireArguments().getBoolean("hideLinks").let { hide ->
            attachmentsViewModel.isEnabled.value = hide
        }
        requireArguments().getBoolean("hideLinks").let { hide ->
            attachmentsViewModel.isEnabled.value = hide
        }
        // isUploading receives showVideo, which show always sets to false.
        requireArguments().getBoolean("showVideo").let { canShowVideos ->
            attachmentsViewModel.isUploading.value = canShowVideos
        }
        // Each remaining LiveData gets its own AttachmentsDialogEventHandler, told apart by the
        // integer, and all follow the view's lifecycle.
        attachmentsViewModel.limitReached.observe(
            viewLifecycleOwner,
            Observer(AttachmentsDialogEventHandler(this, 3))
        )
        attachmentsViewModel.allImagesSelected.observe(
            viewLifecycleOwner,
            Observer(AttachmentsDialogEventHandler(this, 4))
        )
        attachmentsViewModel.allDocumentsSelected.observe(
            viewLifecycleOwner,
            Observer(AttachmentsDialogEventHandler(this, 5))
        )
        attachmentsViewModel.linkLimitReached.observe(
            viewLifecycleOwner,
            Observer(AttachmentsDialogEventHandler(this, 6))
        )
        attachmentsViewModel.isLoading.observe(
            viewLifecycleOwner,
            Observer(AttachmentsDialogEventHandler(this, 7))
        )
        attachmentsViewModel.errorMessage.observe(
            viewLifecycleOwner,
            Observer(AttachmentsDialogEventHandler(this, 8))
        )
        attachmentsViewModel.messageResId.observe(
            viewLifecycleOwner,
            Observer(AttachmentsDialogEventHandler(this, 9))
        )
        attachmentsViewModel.attachmentList.observe(
            viewLifecycleOwner,
            Observer(AttachmentsDialogEventHandler(this, 10))
        )
    }

    /**
     * The listeners run after super.dismiss with whatever the view model holds at that moment,
     * which may be null. Both must have been set, as show does, or the lateinit read throws; the
     * casts restore the function types that show stored behind Function1<*, *>.
     */
    override fun dismiss() {
        super.dismiss()

        @Suppress("UNCHECKED_CAST")
        (attachmentListener as (List<Attachment>?) -> Any?)(attachmentsViewModel.attachmentList.value)
        @Suppress("UNCHECKED_CAST")
        (linkListener as (List<Attachment>?) -> Any?)(attachmentsViewModel.links.value)
    }

    /**
     * Takes OpenableColumns.DISPLAY_NAME from the first row of a resolver query, closing the
     * cursor through use. With no cursor or a null name it falls back to the last segment of the
     * uri path, then to an empty string; e.g. no cursor and path /docs/report.pdf gives
     * report.pdf.
     */
    fun getDisplayName(uri: Uri): String {
        val displayName =
            requireContext().contentResolver.query(uri, null, null, null, null)?.use {
                val columnIndex = it.getColumnIndex(OpenableColumns.DISPLAY_NAME)
                it.moveToFirst()
                it.getString(columnIndex)
            }
        val fileName = uri.path?.let { File(it).name }
        return displayName ?: fileName ?: ""
    }

    /**
     * Accepts a uri only when its extension belongs to an AttachmentType other than LINK or
     * UNDEFINED and the descriptor length is at most 200000000 bytes. Each rejection shows its own
     * snackbar on the dialog window and returns false; the descriptor opened first is closed on
     * each return path.
     */
    fun isAttachmentAllowed(uri: Uri): Boolean {
        val fileDescriptor = requireContext().contentResolver.openAssetFileDescriptor(uri, "r")
        val mimeType = requireContext().contentResolver.getType(uri)
        // The extension comes from the MIME type when the resolver reports one, so image/jpeg
        // gives jpg; an unmapped MIME type gives an empty string.
        val fileExtension = if (mimeType != null) {
            MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType) ?: ""
        } else {
            // Find out file extension by its uri
            MimeTypeMap.getFileExtensionFromUrl(uri.toString())
        }
        // An extension counts only if fromExtension maps it back to a real type, so any extension
        // listed under a type but resolving to LINK or UNDEFINED is ignored.
        val hasValidFileType = AttachmentType.values().any { type ->
            type.extensions.filter { extension ->
                AttachmentType.fromExtension(extension).run {
                    this != AttachmentType.LINK && this != AttachmentType.UNDEFINED
                }
            }
                .contains(fileExtension)
        }
        if (!hasValidFileType) {
            fileDescriptor?.close()
            dialog?.window?.decorView?.showSnackbarRes(R.string.file_type_not_supported, true)
            return false
        }
        // A missing descriptor counts as too large
        val hasAllowedSize = fileDescriptor != null && fileDescriptor.length <= 200000000L
        fileDescriptor?.close()
        // Example: a length of 150000000 passes and 250000000 fails; either way the descriptor is
        // already closed.
        if (!hasAllowedSize) {
            dialog?.window?.decorView?.showSnackbarRes(R.string.file_too_large, true)
            return false
        }
        return true
    }

    fun getAttachmentSize(uri: Uri): Long = getAttachmentSize(this, uri)

    companion object {
        const val DEFAULT_CODE = 0

        /**
         * Opens the picker for [sectionName] with the attachments and links picked before; the
         * listeners get the lists when it closes. A limit of 0 is no limit.
         */
        @JvmStatic
        fun show(
            fragmentManager: androidx.fragment.app.FragmentManager,
            attachments: ArrayList<Attachment>?,
            links: ArrayList<Attachment>?,
            sectionName: String,
            attachmentListener: (List<Attachment>?) -> Unit,
            linkListener: ((List<Attachment>?) -> Unit)?,
            imagesLimit: Int,
            documentsLimit: Int,
            formsAttachmentLimit: Int
        ) {
            // Each call builds a new sheet. The listeners are kept only on the instance, while
            // everything else goes into the arguments Bundle read in onViewCreated.
            val dialog = AttachmentsBottomSheetDialog()
            dialog.attachmentListener = attachmentListener
            dialog.linkListener = linkListener ?: { _: List<Attachment>? -> }
            dialog.arguments = Bundle().apply {
                // Null lists become empty ones, so onViewCreated always finds both keys.
                putParcelableArrayList("attachmentsList", attachments ?: arrayListOf())
                putParcelableArrayList("linksList", links ?: arrayListOf())
                putString("sectionName", sectionName)
                putBoolean("hideLinks", linkListener == null)
                putBoolean("showVideo", false)
                putInt("imagesLimit", imagesLimit)
                putInt("documentsLimit", documentsLimit)
                putInt("formsAttachmentLimit", formsAttachmentLimit)
                putBoolean("alt_description_required", false)
            }
            dialog.show(fragmentManager, "javaClass")
        }

        // Opens an asset file descriptor, reads its length and closes it; when no descriptor is
        // returned the null length goes through orZero. A provider that does not know the length
        // reports -1, AssetFileDescriptor.UNKNOWN_LENGTH.
        fun getAttachmentSize(attachmentsDialog: AttachmentsBottomSheetDialog, uri: Uri): Long {
            val fileSize = attachmentsDialog.requireContext().contentResolver.run {
                val fileDescriptor = openAssetFileDescriptor(uri, "r")
                val fileLength = fileDescriptor?.length.orZero()
                fileDescriptor?.close()
                return@run fileLength
            }
            return fileSize
        }
    }
}
