/*
 * Shows an assessment's questions for answering and turns the view model's one-shot events into
 * navigation, toasts and dialogs. bindViews gives the layout the view model and starts loading the
 * questions for the assessment id from the navigation arguments, and bindViewModel fills the list
 * and wires the observers. Saving goes through SaveAndExitDialog, whose callback saves without a
 * final submission and then navigates up once saved fires. When nothing can be saved, the exit
 * button of UnableToSaveDialog raises notifyExitState, which also navigates up.
 */
package com.branelor.rooms.assessments.submitview

import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.annotation.LayoutRes
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import app.base.NavigationViewModel
import com.branelor.wmrhsd.R
import dagger.hilt.android.AndroidEntryPoint
import databinding.SubmitAssessmentFragmentBinding
import mathutils.EventObserver
import submitview.AssessmentQuestionsAdapter
import submitview.SubmitAssessmentFragmentArgs

@AndroidEntryPoint
class SubmitAssessmentFragment :
    Hilt_SubmitAssessmentFragment<SubmitAssessmentFragmentBinding>() {

    @LayoutRes
    override fun getLayoutResId(): Int = R.layout.submit_assessment_fragment
    private val viewModel: SubmitAssessmentViewModel by viewModels()

    /**
     * The base class gets the view model through this override.
     */
    override fun getViewModel(): NavigationViewModel = viewModel

    private val args: SubmitAssessmentFragmentArgs by navArgs()
    /**
     * Built lazily, on first use in bindViewModel, around the view model.
     */
    private val adapter by lazy { AssessmentQuestionsAdapter(this.viewModel) }
    /**
     * Enabled from the start, so every back press calls notifyExit, and its event navigates up
     * without the save prompt that submit can raise.
     */
    private val backPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            viewModel.notifyExit()
        }
    }

    fun loadAssessment() {
        viewModel.loadQuestions(args.assessmentId)
    }

    override fun bindViewModel() {
        binding.title = args.title
        binding.questionsList.adapter = adapter
        viewModel.answers.observe(viewLifecycleOwner, {
            adapter.questions = it
        })
        viewModel.submitted.observe(viewLifecycleOwner, EventObserver {
            findNavController().navigateUp()
        })
        viewModel.errorLoading.observe(viewLifecycleOwner, EventObserver { message ->
            Toast.makeText(requireContext(), message, Toast.LENGTH_SHORT).show()
        })
        viewModel.errorSubmitting.observe(viewLifecycleOwner, EventObserver { message ->
            Toast.makeText(requireContext(), message, Toast.LENGTH_SHORT).show()
        })
        viewModel.notifyExitState.observe(viewLifecycleOwner, EventObserver {
            findNavController().navigateUp()
        })
        viewModel.save.observe(viewLifecycleOwner, EventObserver {
            SaveAndExitDialog { viewModel.submitAnswers(false) }.show(childFragmentManager, null)
        })
        viewModel.saved.observe(viewLifecycleOwner, EventObserver {
            findNavController().navigateUp()
        })
        viewModel.unableToSave.observe(viewLifecycleOwner, EventObserver {
            UnableToSaveDialog { viewModel.notifyExit() }.show(childFragmentManager, null)
        })

        // Tied to viewLifecycleOwner, so the callback is removed when the view is destroyed and a
        // recreated view does not stack callbacks.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, backPressedCallback)
    }

    override fun bindViews() {
        binding.viewModel = viewModel
        loadAssessment()
    }
}
