/*
 * Shows a read-only preview of the assignment passed in as a navigation argument: its title in the
 * toolbar, its due date and time, its instructions and its attachments. bindViews fills the views
 * once. A tap on the course-work label, the instructions or the attachment list calls
 * refreshAttachments, which collapses the expandable views and then sets the list's visibility
 * again. The toolbar's navigation button pops the back stack.
 */
package com.branelor.submit.assignment

import android.widget.TextView
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import app.submit.ui.PreviewGoogleClassroomFragmentArgs
import com.branelor.wmrhsd.R
import dagger.hilt.android.AndroidEntryPoint
import databinding.PreviewGoogleClassroomBinding
import app.base.NavigationViewModel

@AndroidEntryPoint
class PreviewGoogleClassroomFragment :
    Hilt_PreviewGoogleClassroomFragment<PreviewGoogleClassroomBinding>() {

    /**
     * This view model is only handed out through getViewModel; nothing else in this fragment reads
     * from it.
     */
    private val viewModel: SubmitAssignmentViewModel by viewModels()

    private val args: PreviewGoogleClassroomFragmentArgs by navArgs()

    override fun getViewModel(): NavigationViewModel = viewModel

    override fun bindViews() {
        with(binding) {
            toolbar.title = args.assignment.title
            // The due_date_at string takes the due date as its first argument and the due time as
            // its second.
            tvDueDateTime.text = requireContext().getString(
                R.string.due_date_at,
                args.assignment.dueDate,
                args.assignment.dueTime
            )
            // The instructions and their title are shown or hidden together, so an empty
            // instruction text leaves no orphan heading.
            tvInstructions.isVisible = args.assignment.instructions.isNotEmpty()
            tvInstructionsTitle.isVisible = args.assignment.instructions.isNotEmpty()
            tvAttachmentTitle.isVisible = args.assignment.attachments.isNotEmpty()
            attachmentsList.isVisible = args.assignment.attachments.isNotEmpty()
            attachmentsList.setAttachments(args.assignment.attachments)

            // The SPANNABLE buffer type lets spans be attached to the instructions text after it
            // has been set.
            binding.tvInstructions.setText(args.assignment.instructions, TextView.BufferType.SPANNABLE)
            binding.tvAddCourseWork.setOnClickListener { refreshAttachments() }
            binding.tvInstructions.setOnClickListener { refreshAttachments() }
            binding.attachmentsList.setOnClickListener {
                refreshAttachments()
            }
            binding.toolbar.setNavigationOnClickListener {
                findNavController().popBackStack()
            }
        }

    }

    override fun getLayoutResId(): Int = R.layout.preview_google_classroom_fragment

    companion object {
        const val DEFAULT_POSITION = 0
    }

    fun refreshAttachments() {
        binding.attachmentsList.collapse()
        binding.tvInstructions.collapse()
        // Visibility is set again after collapsing, so an assignment with no attachments keeps the
        // list hidden.
        binding.attachmentsList.isVisible = args.assignment.attachments.isNotEmpty()
    }
}
