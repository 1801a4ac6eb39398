/*
 * Shows attachments passed in fragment arguments, starting at a given position, in a data-bound
 * layout with a web view. bindViews reads the "attachments" array and "position", fills
 * AttachmentViewViewModel, then gives the binding that view model and a web view client.
 * onDestroyView clears and destroys the web view.
 */
package com.branelor.attachments

import androidx.fragment.app.viewModels
import attachments2.ContentWebViewClient
import com.branelor.attachments.provider.domain.Attachment
import dagger.hilt.android.AndroidEntryPoint
import app.base.NavigationViewModel
import com.branelor.wmrhsd.R
import app.attachments.ui.AttachmentViewBinding
import navigation.NavigationClickListener

@AndroidEntryPoint
class AttachmentViewerFragment : Hilt_AttachmentViewerFragment<AttachmentViewBinding>() {

    private val viewModel : AttachmentViewViewModel by viewModels()

    override fun getLayoutResId(): Int = R.layout.attachment_viewer_fragment

    override fun getViewModel(): NavigationViewModel = viewModel

    override fun bindViews() {

        with(viewModel) {
            val attachments =
                (requireArguments().getParcelableArray("attachments") as Array<Attachment>?)?.toList() ?: emptyList()

            val currentPosition = requireArguments().getInt("position")
            // "position" must be a valid index into the list, so an empty or absent array cannot
            // be opened here.
            val currentAttachment = attachments[currentPosition]

            selectedAttachment.value = currentAttachment

            attachmentList.postValue(attachments)

            // With one attachment or none, hasNext and hasPrevious are never posted and stay
            // unset; e.g. 3 items at position 0 gives hasNext true and hasPrevious false.
            if (attachments.size > 1) {

                val isNotLast = currentPosition < attachments.lastIndex
                hasNext.postValue(isNotLast)

                val isNotFirst = currentPosition > INITIAL_INDEX
                hasPrevious.postValue(isNotFirst)
            }
        }

        with(binding) {
            webviewClient = ContentWebViewClient(0, this@AttachmentViewerFragment)
            viewModel = this@AttachmentViewerFragment.viewModel
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding.webView.run {
            clearHistory()
            destroy()
        }
    }

    override fun setupToolbar() {
        binding.toolbar.run {
            setNavigationOnClickListener(NavigationClickListener(2, this@AttachmentViewerFragment))
        }
    }

    companion object {
        const val INITIAL_INDEX = 0
    }
}
