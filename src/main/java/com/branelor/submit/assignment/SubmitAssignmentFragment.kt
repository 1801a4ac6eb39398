/*
 * Connects the submit-assignment screen to SubmitAssignmentViewModel. bindViewModel starts loading
 * the assignment named by the navigation argument and attaches the view model to the data binding.
 * bindViews wires clicks to view-model calls, observes LiveData with the view's lifecycle, and
 * collects flows while the fragment is started. Requests to add attachments open a bottom sheet
 * whose picks are written back through setAttachments. The submission result drives the loading
 * dialog, shows the success or error message and, on success, navigates to the student assignment
 * screen.
 */
package com.branelor.submit.assignment

import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavDirections
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import app.base.NavigationViewModel
import com.branelor.attachments.AttachmentsBottomSheetDialog
import attachmentmodels.AttachmentType
import com.branelor.attachments.expandable.list.ExpandableAttachmentList
import com.branelor.wmrhsd.R
import dagger.hilt.android.AndroidEntryPoint
import databinding.SubmitAssignmentBinding
import kotlinx.coroutines.flow.collectLatest
import app.submit.ui.SubmissionAdapter
import app.submit.ui.SubmitAssignmentArgs

@AndroidEntryPoint
class SubmitAssignmentFragment :
    Hilt_SubmitAssignmentFragment<SubmitAssignmentBinding>() {

    /**
     * Scoped to this fragment; getViewModel hands the same instance to the base class as its
     * NavigationViewModel.
     */
    private val viewModel: SubmitAssignmentViewModel by viewModels()
    override fun getViewModel(): NavigationViewModel = viewModel
    override fun getLayoutResId(): Int = R.layout.submit_assignment_fragment
    /**
     * Its assignmentId is used twice: for the initial load and as the target of the navigation
     * after a successful submission.
     */
    private val navArgs: SubmitAssignmentArgs by navArgs()

    // Loading indicator, created on first use
    private val progress by lazy { LoadingDialog(requireContext()) }
    /**
     * Assigned in bindViews before the teachers observer that uses it is registered.
     */
    private lateinit var adapter: SubmissionAdapter

    override fun bindViews() {
        binding.submitAssignmentToolbar.announceForAccessibility(
            getString(R.string.title_submit_assignment_screen),
        )

        binding.addAttachmentCta.setOnClickListener {
            viewModel.onAddAttachmentClicked()
        }

        // The attachments sheet: files and links picked there replace the submission's.
        lifecycleScope.launchWhenStarted {
            // Every request reads the current attachments and splits them so that LINK items go to
            // links and all other types to files.
            viewModel.addAttachmentRequests.collect {
                val current = viewModel.attachments.value.orEmpty()
                val (links, files) = current.partition { it.type == AttachmentType.LINK }
                // Both callbacks capture these variables, so each one sends the latest version of
                // both lists. For example, picking links after files keeps the files that were
                // picked first.
                var pickedFiles = files
                var pickedLinks = links
                // The sheet receives ArrayList copies of the lists. The same limit is passed for
                // all three limit parameters.
                AttachmentsBottomSheetDialog.show(
                    childFragmentManager, ArrayList(files), ArrayList(links), "assignments",
                    { picked -> pickedFiles = picked.orEmpty(); viewModel.setAttachments(pickedFiles, pickedLinks) },
                    { picked -> pickedLinks = picked.orEmpty(); viewModel.setAttachments(pickedFiles, pickedLinks) },
                    ATTACHMENTS_LIMIT, ATTACHMENTS_LIMIT, ATTACHMENTS_LIMIT,
                )
            }
        }

        binding.attachmentsList.setOnClickListener {
            viewModel.onAddAttachmentClicked()
        }

        viewModel.hasChanges.observe(viewLifecycleOwner) { hasChanges ->
            viewModel.setHasChanged(hasChanges)
            viewModel.onHasChangesUpdated()
        }

        // Only runs for a non-null assignment. It makes sure a submission exists and then shows
        // the view model's due date.
        viewModel.assignment.observe(viewLifecycleOwner) { assignment ->
            assignment?.let {
                viewModel.initSubmissionIfNull()
                binding.assignmentDueDate.text = viewModel.dueDate
            }
        }

        // Sending a message from the subtitle only posts the generic error text.
        binding.assignmentDetailSubtitle.setOnSendMessageClickListener {
            viewModel.errorMessageHandler.postValue(getString(R.string.general_error))
        }

        viewModel.selectedIndex.apply {
            observe(viewLifecycleOwner) { index ->
                index?.let { viewModel.selectSubmission(index) }
            }
        }

        lifecycleScope.launchWhenStarted {
            viewModel.navigation
                // Directions go through the view model; anything else (the back request) leaves.
                .collectLatest { if (it is NavDirections) viewModel.onNavigationEventReceived(it) else findNavController().navigateUp() }
        }

        // onNavigationResultReceived is called first, for every status.
        viewModel.submissionResult.observe(viewLifecycleOwner) { resource ->
            viewModel.onNavigationResultReceived()
            when (resource.status) {
                // Hides the loading dialog, navigates to the student assignment screen with the
                // same assignmentId, and then asks the view model to show the success message.
                Resource.Status.SUCCESS -> {
                    progress.hideLoading()
                    viewModel.assignment.let {
                        val args =
                            SubmitAssignmentFragmentDirections.actionSubmitAsssignmentFragmentToStudentAssignmentFragment(
                                assignmentId = navArgs.assignmentId,
                            )
                        findNavController().navigate(args)
                        viewModel.showSuccesMessage()
                    }
                }
                Resource.Status.ERROR -> {
                    progress.hideLoading()
                    viewModel.showGenericErrorMessage()
                }
                // The first LOADING status creates the lazy dialog.
                Resource.Status.LOADING -> progress.showLoading()
            }
        }

        adapter = SubmissionAdapter(viewModel).apply {
            binding.submissionRecycler.adapter = this
        }

        // Any change to the teachers list refreshes the whole adapter, whatever the new value.
        viewModel.teachers.observe(viewLifecycleOwner) { teachers ->
            adapter.onDataChanged()
        }

        binding.fileErrorDelete.setOnClickListener {
            viewModel.onFileErrorDeleteClicked()
        }

        // Forwards only non-null errors to the handler that the message view below reads from.
        viewModel.fileError.observe(viewLifecycleOwner) { error ->
            error?.let { viewModel.fileErrorHandler.postValue(error) }
        }

        lifecycleScope.launchWhenStarted {
            // Each event is shown in the file error view with white as the primary color, and the
            // view interacts through fileErrorHandler.
            viewModel.submitMessage.collect { event ->
                binding.fileErrorMessage.handleMessageWithInteraction(
                    event = event,
                    messageHandler = viewModel.fileErrorHandler,
                    primaryThemeColor = viewModel.getColor(R.color.white),
                    pageKey = "SubmitAssignmentFragment",
                )
            }
        }

        viewModel.event.observe(viewLifecycleOwner) {
            viewModel.onEventReceived(it)
        }

        viewModel.selectedPosition.observe(viewLifecycleOwner) {
            viewModel.onSelectedPositionChanged(it)
        }

        // Only false changes visibility: the comment box goes when the class has no messages.
        viewModel.isVisible.observe(viewLifecycleOwner) { isVisible ->
            if (isVisible == false) binding.assignmentDetailSubtitle.visibility = View.GONE
        }

        // The callback is always enabled and tied to this fragment's lifecycle, so every system
        // back press goes to backButtonAction instead of the default back handling.
        requireActivity().onBackPressedDispatcher.addCallback(
            this,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    viewModel.backButtonAction()
                }
            },
        )
    }

    /**
     * Starts the assignment load before binding, then gives the binding the view lifecycle so its
     * LiveData expressions update.
     */
    override fun bindViewModel() {
        viewModel.loadAssignment(navArgs.assignmentId)
        binding.apply {
            lifecycleOwner = viewLifecycleOwner
            vm = viewModel
        }
    }

    private companion object {
        /**
         * Caps each of the three attachment limits of the bottom sheet.
         */
        const val ATTACHMENTS_LIMIT = 10
    }

    /**
     * Public and uses the binding, so it can only be called while the view exists. It collapses
     * the attachment list and extends the add-attachment button.
     */
    fun resetAttachmentList() {
        ExpandableAttachmentList.reset(binding.attachmentsList)
        binding.addAttachmentCta.extend()
    }
}
