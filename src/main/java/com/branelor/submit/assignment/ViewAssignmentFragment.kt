/*
 * Shows an assignment with its submissions, attachments, turn-in button and comment box, backed by
 * a SubmitAssignmentViewModel scoped to this fragment. bindViewModel loads the assignment into the
 * view model's StateFlow, and the observers set up in bindViews push each change into the adapter
 * and views. Clicks, message sends and list taps are forwarded to the view model. Navigation items
 * from its flow and the back press both navigate up.
 */
package com.branelor.submit.assignment

import androidx.activity.addCallback
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import utils.ErrorListener
import app.submit.ui.SubmissionAdapter
import app.submit.ui.ViewAssignmentFragmentArgs
import app.base.NavigationViewModel
import com.branelor.attachments.expandable.list.ExpandableAttachmentList
import com.branelor.wmrhsd.R
import dagger.hilt.android.AndroidEntryPoint
import databinding.ViewAssignmentFragmentBinding
import kotlinx.coroutines.launch
import kotlinx.coroutines.Dispatchers
import submissions.toAssignmentUI

@AndroidEntryPoint
class ViewAssignmentFragment: Hilt_ViewAssignmentFragment<ViewAssignmentFragmentBinding>() {

    companion object {
        const val DEFAULT_POSITION = 0
    }

    /**
     * Scoped to this fragment, so it is created with the fragment and cleared when the fragment is
     * destroyed.
     */
    private val viewModel: SubmitAssignmentViewModel by viewModels()

    /**
     * Hands the same view model to the base class as its NavigationViewModel.
     */
    override fun getViewModel(): NavigationViewModel = viewModel

    override fun getLayoutResId() = R.layout.view_assignment_fragment

    private lateinit var adapter: SubmissionAdapter

    private val navArgs: ViewAssignmentFragmentArgs by navArgs()

    private val handler by lazy {
        ErrorListener {
            viewModel.sendMessage(it)
        }
    }

    override fun bindViews() {
        binding.header.announceForAccessibility(getString(R.string.title_view_assignment_fragment))

        binding.turnInButton.setOnClickListener {
            viewModel.submitSelectedAttachments()
        }

        binding.attachmentsList.setOnClickListener {
            viewModel.showLoading()
        }

        // Any new value, changed or not, resets the turn-in button.
        viewModel.hasChanges.observe(viewLifecycleOwner) {
            binding.turnInButton.reset()
        }

        viewModel.assignment.observe(viewLifecycleOwner) {
            adapter.submit(listOf(it))
        }

        binding.messageBox.setOnSendMessageClickListener {
            viewModel.sendMessage(it)
        }

        // Index 0 shows the attachment list and turn-in button; any other index hides both.
        viewModel.selectedIndex.observe(viewLifecycleOwner) {
            if (it == 0) {
                binding.attachmentsList.isVisible = true
                binding.turnInButton.isVisible = true
            } else {
                binding.attachmentsList.isVisible = false
                binding.turnInButton.isVisible = false
            }
        }

        // Collection pauses below STARTED; submitEvents has no replay, so events emitted meanwhile
        // are lost.
        lifecycleScope.launchWhenStarted {
            viewModel.submitEvents.collect {
                viewModel.updateHasChanges()
            }
        }

        viewModel.showLoading.observe(viewLifecycleOwner) {
            binding.turnInButton.isEnabled = !it
        }

        // The assignment observer above uses adapter, so this must be assigned before that
        // observer first receives a value; reading the lateinit earlier throws.
        adapter = SubmissionAdapter(viewModel)
        binding.submissionsList.adapter = adapter

        // Observing also starts the asLiveData collection, so attachments.value is no longer null
        // when updateHasChanges reads it.
        viewModel.attachments.observe(viewLifecycleOwner) {
            viewModel.updateHasChanges()
        }

        lifecycleScope.launchWhenStarted {
            // Receives the item backButtonAction emits when there are no changes.
            viewModel.mutableNavigation.collect {
                findNavController().navigateUp()
            }
        }

        viewModel.event.observe(viewLifecycleOwner) {
            resetAttachments()
        }

        viewModel.selectedPosition.observe(viewLifecycleOwner) {
            // Negative values, such as the initial -1, do not scroll.
            if (it >= 0) {
                binding.submissionsList.scrollToPosition(it)
            }
        }
        viewModel.isVisible.observe(viewLifecycleOwner) {
            binding.messageBox.isVisible = it
        }

        // Back presses navigate up directly here; backButtonAction is not called from this
        // callback.
        requireActivity().onBackPressedDispatcher.addCallback(this) {
            findNavController().navigateUp()
        }
    }

    override fun bindViewModel() {
        val assignmentId = navArgs.assignmentId
        // Runs in viewModelScope, so the load is not tied to this view. Its result feeds the
        // assignment observer in bindViews.
        viewModel.viewModelScope.launch(Dispatchers.IO) {
            // Setting a MutableStateFlow value from the IO dispatcher is allowed; asLiveData
            // delivers it to observers on the main thread.
            val assignment = viewModel.assignmentsRepository.getAssignment(assignmentId)
            viewModel.mutableAssignment.value = viewModel.mapper.toAssignmentUI(assignment)
        }

        binding.lifecycleOwner = viewLifecycleOwner
        binding.viewModel = viewModel
    }

    /**
     * Also run for every event value, collapsing the attachment list and resetting the button.
     */
    fun resetAttachments() {
        ExpandableAttachmentList.collapse(binding.attachmentsList)
        binding.turnInButton.reset()
    }
}
