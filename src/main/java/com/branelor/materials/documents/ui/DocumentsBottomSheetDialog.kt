/*
 * Bottom sheet that offers actions on one document. The companion's showDocumentOptions fills in
 * the options, the click handler and the flags before showing it. Each option reports a fixed
 * position to the ItemClickHandler (0 extended, 1 basic, 2 share) and then dismisses. The flags
 * choose which options are visible. If the sheet is created without its options set, it shows an
 * empty view and dismisses itself.
 */
package com.branelor.materials.documents.ui

import android.app.Dialog
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import attachments.AttachmentClickListener

import bindings.DocumentsInteractionDialogBinding

import com.branelor.materials.documents.ui.models.DocumentOptions
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog

import contracts.DocumentContract

import dagger.hilt.android.AndroidEntryPoint

import androidx.fragment.app.FragmentManager
import callbacks.ItemClickHandler

@AndroidEntryPoint
class DocumentsBottomSheetDialog : Hilt_DocumentsBottomSheetDialog() {
    lateinit var binding: DocumentsInteractionDialogBinding

    lateinit var documentOptions: DocumentOptions

    lateinit var documentClickListener: ItemClickHandler

    var showExtendedOptions = false

    var isPreviewShare = false

    /**
     * The launcher has to be registered while the fragment is constructed, before it is created,
     * as the Activity Result API requires; any non-null result closes the sheet.
     */
    val activityResultLauncher = registerForActivityResult(DocumentContract(0)) { result ->
        if (result != null) {
            dismissAllowingStateLoss()
        }
    }

    var fileSelectionHandler: AttachmentClickListener? = null

    /**
     * An empty View is returned when documentOptions was never set, so the framework still gets a
     * view while the dismissal runs.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View =
        if (!::documentOptions.isInitialized) View(inflater.context).also { dismissAllowingStateLoss() }
        else DocumentsInteractionDialogBinding.inflate(inflater).apply {
            lifecycleOwner = viewLifecycleOwner
            this.options = documentOptions
            binding = this
        }.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // binding is unset only when onCreateView took the dismiss path, so nothing is wired in
        // that case.
        if (!::binding.isInitialized) return
        if (showExtendedOptions) {
            binding.shareOption.visibility =
                if (isPreviewShare && parentFragment !is DocumentPreviewFragment) View.VISIBLE else View.GONE
            binding.dismissOption.visibility = View.GONE
            binding.basicOption.visibility = View.GONE
            // Folders and links cannot be downloaded
            if (documentOptions.isFolder() || documentOptions.isLink) binding.downloadOption.visibility =
                View.GONE
        } else {
            binding.extendedOption.visibility = View.GONE
        }
        binding.downloadOption.setOnClickListener {
            // Download reuses the extended option's click handler, so the handler receives
            // position 0.
            binding.extendedOption.performClick()
            dismiss()
        }
        binding.extendedOption.setOnClickListener {
            documentClickListener.onItemClick(it, 0)
            dismiss()
        }
        binding.basicOption.setOnClickListener {
            documentClickListener.onItemClick(it, 1)
            dismiss()
        }

        binding.shareOption.setOnClickListener {
            documentClickListener.onItemClick(it, 2)
            dismiss()
        }

        binding.dismissOption.setOnClickListener {
            dismiss()
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return (super.onCreateDialog(savedInstanceState) as BottomSheetDialog).apply {
            setOnShowListener {
                // Set on show so the sheet opens fully expanded instead of stopping at its peek
                // height.
                behavior.state = BottomSheetBehavior.STATE_EXPANDED
            }
            // Back dismisses with state loss allowed; returning false still lets the dialog handle
            // the key in its usual way.
            setOnKeyListener { _, keyCode, _ ->
                if (keyCode == KeyEvent.KEYCODE_BACK) dismissAllowingStateLoss()
                return@setOnKeyListener false
            }
        }
    }

    companion object {
        const val RESULT_CODE = 0

        /**
         * Shows the options of [options]; in rooms view the sheet offers the extended options,
         * where a folder or a link has no download.
         */
        fun showDocumentOptions(
            fragmentManager: FragmentManager,
            options: DocumentOptions,
            listener: ItemClickHandler,
            isRooms: Boolean,
            isLink: Boolean,
        ) {
            // These fields are plain properties set before show and are not saved, so a recreated
            // dialog has them unset and falls into the dismiss path.
            DocumentsBottomSheetDialog().apply {
                documentOptions = options
                documentClickListener = listener
                showExtendedOptions = isRooms
                // isLink only controls sharing here, while hiding the download option reads
                // documentOptions.isLink instead.
                isPreviewShare = !isLink
            }.show(fragmentManager, DocumentsBottomSheetDialog::class.java.simpleName)
        }
    }
}
