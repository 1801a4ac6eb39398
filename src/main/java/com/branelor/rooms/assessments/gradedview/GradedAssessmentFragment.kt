/*
 * Shows one graded assessment. It reads the navigation arguments, starts loading by assessment id
 * and fills the header summary straight from those arguments. The loaded question results go into
 * one list adapter. The questions events and the stateJob stream both call submitList on that same
 * adapter, so the list on screen is whichever arrived last. Errors from the fetch are only logged.
 */
package com.branelor.rooms.assessments.gradedview

import android.util.Log
import androidx.fragment.app.viewModels
import androidx.navigation.NavArgsLazy
import androidx.navigation.fragment.navArgs
import app.base.NavigationViewModel
import com.branelor.wmrhsd.R
import dagger.hilt.android.AndroidEntryPoint
import databinding.GradedAssessmentBinding
import gradedview.GradedAssessmentArgs
import gradedview.GradedQuestionAdapter
import app.assessment.AssessmentUInfo
import mathutils.EventObserver

@AndroidEntryPoint
class GradedAssessmentFragment :
    Hilt_GradedAssessmentFragment<GradedAssessmentBinding>() {

    private val viewModel: GradedAssessmentViewModel by viewModels()

    private val navArgsLazy: NavArgsLazy<GradedAssessmentArgs> = navArgs()
    override fun getViewModel(): NavigationViewModel = viewModel

    override fun getLayoutResId() = R.layout.graded_assessment_fragment

    private val questionAdapter = GradedQuestionAdapter()

    fun loadAssessment() = viewModel.loadAssessment(navArgsLazy.value.assessmentId)

    override fun bindViews() {
        // The load runs before the observers are attached. This works because LiveData hands its
        // latest value to an observer when it attaches.
        loadAssessment()
        binding.apply {
            header.announceForAccessibility(getString(R.string.title_graded_assessment_fragment))
            // The summary comes from the navigation arguments, not from the loaded data, so it
            // shows before loading finishes.
            assessment = AssessmentUInfo(
                title = navArgsLazy.value.title,
                points = navArgsLazy.value.points,
                maxPoints = navArgsLazy.value.maxPoints,
                questionCount = navArgsLazy.value.questionCount,
            )
            questionsRecyclerView.adapter = questionAdapter
        }

        viewModel.questions.observe(viewLifecycleOwner, EventObserver(this::setupView))
        viewModel.error.observe(viewLifecycleOwner, EventObserver(this::setupError))
        viewModel.stateJob.observe(viewLifecycleOwner) {
            questionAdapter.submitList(it)
        }
    }

    private fun setupView(assessment: GradedAssessmentUi?) {
        // A null assessment or a null question list clears the adapter with an empty list.
        questionAdapter.submitList(assessment?.questions ?: listOf())
    }

    private fun setupError(error: Throwable) {
        Log.d(this.javaClass.name, "Error from questions fetch", error)
    }

    override fun bindViewModel() {
        binding.apply {
            // Gives the layout binding the view model so layout expressions can read its LiveData.
            viewModel = this@GradedAssessmentFragment.viewModel
        }
    }
}
