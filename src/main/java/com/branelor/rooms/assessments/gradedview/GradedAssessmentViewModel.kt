/*
 * Loads a graded assessment from the repository and exposes it as LiveData for the fragment.
 * loadAssessment collects the repository flow in viewModelScope, so the collection is cancelled
 * when the view model is cleared. Each emission passes through uiMapper and is written to
 * questions. result, error and isLoading are exposed as read-only views over private mutable
 * holders.
 */
package com.branelor.rooms.assessments.gradedview

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import app.base.NavigationViewModel
import app.assessment.QuestionResultUi
import com.branelor.rooms.assessments.provider.remote.models.ResultsDTO
import dagger.hilt.android.lifecycle.HiltViewModel
import fenlalor.AssessmentRepository
import gradedview.GradedAssessmentUiMapper
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import mathutils.FlagValue
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

@HiltViewModel
class GradedAssessmentViewModel @Inject constructor(
    private val application: Application,
    private val repository: AssessmentRepository,
    private val uiMapper: GradedAssessmentUiMapper
) : NavigationViewModel() {
    private val mutableQuestions = MutableLiveData<AppState<GradedAssessmentUi>>()
    val questions: LiveData<AppState<GradedAssessmentUi>>
        get() = mutableQuestions

    private val mutableResult = MutableLiveData<AppState<ResultsDTO>>()
    val result: LiveData<AppState<ResultsDTO>>
        get() = mutableResult

    private val mutableError = MutableLiveData<FlagValue<Throwable>>()
    val error: LiveData<FlagValue<Throwable>>
        get() = mutableError

    private val mutableIsLoading = MutableLiveData(false)
    val isLoading: LiveData<Boolean>
        get() = mutableIsLoading

    /**
     * Starts as an empty list, so once stateJob has an active observer it delivers that empty
     * list.
     */
    private val coroutineScope = MutableStateFlow<List<QuestionResultUi>>(emptyList())
    val stateJob = coroutineScope.asLiveData()

    /**
     * Each call starts a separate collection. Calling it twice leaves two collectors writing to
     * the same LiveData. Setting value needs the main thread, which viewModelScope's default
     * dispatcher provides.
     */
    fun loadAssessment(assessmentId: String) {
        repository.load(assessmentId).flow
            .onEach { mutableQuestions.value = uiMapper(it) }
            .launchIn(viewModelScope)
    }
}
