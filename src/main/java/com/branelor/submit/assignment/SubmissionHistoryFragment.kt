/*
 * Shows the revision history of one submission. bindViews writes the submission id, due date and
 * submission into the view model. It then loads the records from the repository on the IO
 * dispatcher and posts them to historyLiveData, which the fragment observes to feed the adapter.
 * bindViewModel binds the view model to the layout.
 */
package com.branelor.submit.assignment

import androidx.fragment.app.viewModels
import androidx.lifecycle.viewModelScope
import androidx.navigation.fragment.navArgs
import app.submit.ui.SubmissionHistoryAdapter
import app.submit.ui.SubmissionHistoryFragmentArgs
import com.branelor.wmrhsd.R
import dagger.hilt.android.AndroidEntryPoint
import databinding.SubmissionHistoryBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.base.NavigationViewModel

@AndroidEntryPoint
class SubmissionHistoryFragment :
    Hilt_SubmissionHistoryFragment<SubmissionHistoryBinding>() {

    private val viewModel by viewModels<SubmissionHistoryViewModel>()

    private val args by navArgs<SubmissionHistoryFragmentArgs>()
    /**
     * The adapter is created in bindViews, and reading it before then throws.
     */
    private lateinit var adapter: SubmissionHistoryAdapter

    override fun getViewModel(): NavigationViewModel = viewModel

    override fun bindViews() {
        with(binding) {
            root.announceForAccessibility(getString(R.string.title_submission_history_screen))
            viewModel.apply {
                submissionId = args.submission.id
                // The records are fetched off the main thread, so postValue is needed; setValue
                // from there would throw.
                viewModelScope.launch(Dispatchers.IO) {
                    historyLiveData.postValue(submitAssignmentRepository.getSubmissionRecords(submissionId))
                }
                dueDateLiveData.value = args.assignmentDueDate
                loadingLiveData.value = args.submission
            }
            adapter = SubmissionHistoryAdapter(
                viewModel = viewModel
            )
            rvHistory.adapter = adapter

            // The observer is tied to the view's lifecycle, so it stops once the view is
            // destroyed.
            viewModel.historyLiveData.observe(viewLifecycleOwner) { history ->
                adapter.submitList(history)
            }
        }
    }

    override fun bindViewModel() {
        binding.apply {
            vmData = viewModel
        }
    }

    override fun getLayoutResId(): Int = R.layout.submission_history_fragment
}
