/*
 * Previews a document named by the navigation arguments. Audio and video play inline in a
 * VideoView with media controls, while any other type hides the video view and hands the binding
 * to DocumentPreviewBinder. A click on the toolbar or on its more-menu item navigates back. The
 * progress bar is hidden once the preview view model's state emits. On destroy, the download
 * receiver held by the injected DownloadFileManager is unregistered from the activity and cleared.
 */
package com.branelor.materials.documents.ui

import android.net.Uri
import android.view.View
import android.widget.MediaController

import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs

import attachmentmodels.AttachmentType
import files.DownloadFileManager

import bindings.DocumentPreviewFragmentBinding

import com.branelor.core.ui.ViewState
import com.branelor.materials.documents.ui.models.DocumentOptions
import com.branelor.wmrhsd.R

import dagger.hilt.android.AndroidEntryPoint

import mathutils.EventObserver

import javax.inject.Inject

import screens.DocumentPreviewBinder
import screens.DocumentPreviewFragmentArgs
import screens.VideoPreviewHandler

import app.base.NavigationViewModel

@AndroidEntryPoint
class DocumentPreviewFragment : Hilt_DocumentPreviewFragment<DocumentPreviewFragmentBinding>() {
    private val navArgs by navArgs<DocumentPreviewFragmentArgs>()
    private val previewViewModel by viewModels<DocumentPreviewViewModel>()
    /**
     * The menu item id is ignored, so any click only pops back.
     */
    val clickListener: (Int) -> Unit = { _ ->
        findNavController().navigateUp()
    }

    @Inject
    lateinit var downloadFileManager: DownloadFileManager

    lateinit var documentOptions: DocumentOptions
    lateinit var selectedDocument: DocumentOptions

    override fun onDestroy() {
        super.onDestroy()
        val activity = requireActivity()
        // Release the download receiver registered on the activity
        downloadFileManager.receiver?.let {
            activity.unregisterReceiver(it)
        }
        // Clearing the field means a later destroy finds no receiver and does not unregister it
        // again, which would throw.
        downloadFileManager.receiver = null
    }

    override fun bindViews() {
        val options = navArgs.documentOptions
        binding.documentOptions = options

        // A null MIME type falls back to the UNDEFINED type's string, so the VIDEO and AUDIO
        // checks always get a string to test.
        val mimeType = options.mimeType ?: AttachmentType.UNDEFINED.toString()
        if (AttachmentType.VIDEO.matches(mimeType) || AttachmentType.AUDIO.matches(
                mimeType
            )
        ) {
            binding.handler = VideoPreviewHandler()
            // Inline playback needs neither the preview image nor the progress spinner, so both
            // are hidden right away.
            binding.previewImage.visibility = View.GONE
            binding.progress.visibility = View.GONE
            val url = options.url

            binding.videoView.setVideoURI(Uri.parse(url))
            val mediaController = MediaController(context)
            // The controller is anchored to the video view and also drives it, so its play, pause
            // and seek controls act on this playback.
            mediaController.setAnchorView(binding.videoView)
            mediaController.setMediaPlayer(binding.videoView)
            binding.videoView.setMediaController(mediaController)
            binding.videoView.showContextMenu()
            binding.videoView.start()
        } else {
            binding.videoView.visibility = View.GONE
            binding.handler = DocumentPreviewBinder(this, binding)
        }
        binding.toolbar.setOnClickListener {
            findNavController().navigateUp()
        }
        binding.toolbar.menu.findItem(R.id.menu_more)
            .setOnMenuItemClickListener {
                clickListener(it.itemId)
                true
            }
        // The state is observed with the view's lifecycle, so the observer is dropped when the
        // view is destroyed, even if the fragment stays.
        previewViewModel.state.observe(viewLifecycleOwner, EventObserver<ViewState> {
            binding.progress.visibility = View.GONE
        })
    }

    override fun getLayoutResId(): Int = R.layout.document_preview_fragment

    override fun getViewModel(): NavigationViewModel = previewViewModel

    companion object {
        const val RESULT_CODE = 0
    }
}
