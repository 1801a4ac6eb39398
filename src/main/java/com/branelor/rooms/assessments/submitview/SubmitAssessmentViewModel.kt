/*
 * Holds the state of an assessment being answered and decides what happens when the user leaves
 * it. Two state flows start from the same loaded list. _answers keeps the list as loaded and feeds
 * the adapter, while _questions takes every choice click and text edit and feeds hasAnyAnswer and
 * the per-choice flows. submit compares the two flows to choose between a save prompt, an
 * unable-to-save notice and a plain exit, and submitAnswers sends the edited answers and reports
 * saved or submitted. One-shot outcomes travel as FlagValue-wrapped LiveData for the fragment to
 * observe.
 */
package com.branelor.rooms.assessments.submitview

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import app.base.NavigationViewModel
import com.branelor.wmrhsd.R
import dagger.hilt.android.lifecycle.HiltViewModel
import fenlalor.AssessmentRepository
import mathutils.FlagValue
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import model.Choice
import model.MultipleChoiceQuestion
import model.Question
import model.QuestionDetails
import question.QuestionType
import remote.ChoiceSubmission
import remote.QuestionSubmission

@HiltViewModel
class SubmitAssessmentViewModel @Inject constructor(
    application: Application,
    private val repository: AssessmentRepository,
) : NavigationViewModel() {

    // Changed answers either prompt to save or report that nothing can be saved; unchanged ones exit directly
    fun submit() {
        // The lists compare element by element with equals, so a choice toggled twice, back to its
        // loaded state, counts as unchanged.
        if (_answers.value != _questions.value) {
            if (hasAnyAnswer.value == true) {
                _save.value = FlagValue(Any())
            } else {
                _unableToSave.value = FlagValue(Any())
            }
        } else {
            notifyExit()
        }
    }

    fun notifyExit() {
        _notifyExit.value = FlagValue(Any())
    }

    private val _questions = MutableStateFlow<List<Question>>(emptyList())
    private val _answers = MutableStateFlow<List<Question>>(emptyList())

    val answers = _answers.asLiveData()

    val hasAnyAnswer = _questions.map { questions -> questions.any { hasAnswer(it) } }.asLiveData()

    /**
     * Gives the current selected state of one choice, looked up by id across the edited choice
     * questions; if no question holds that id, the given choice's own selected flag is used.
     */
    fun createAnswerChoiceFlow(answerChoice: Choice) = _questions
        .map { questions ->
            questions.filterIsInstance<MultipleChoiceQuestion>()
                .flatMap { it.choices }
                .firstOrNull { it.id == answerChoice.id }
        }
        .map { choice -> choice?.selected ?: answerChoice.selected }
        .asLiveData()

    lateinit var assessmentId: String

    /**
     * This must run before submitAnswers, which reads the lateinit assessmentId.
     */
    fun loadQuestions(assessmentId: String) {
        this.assessmentId = assessmentId
        viewModelScope.launch {
            showLoading(true)
            val questions = repository.getQuestions(assessmentId)
            // Both flows get the same list, so a submit right after loading finds no change and
            // just exits.
            _answers.value = questions
            _questions.value = questions
            showLoading(false)
        }
    }

    /**
     * A click on a choice: a single-choice question keeps only that choice, a multiple-choice
     * question toggles it.
     */
    fun onChoiceClicked(choice: Choice) {
        // Matching is by choice id across every choice question. In a single-choice question with
        // A selected, clicking B gives A false and B true, and clicking B again keeps B true; in a
        // multiple-choice question each click flips B.
        _questions.value = _questions.value.map { question ->
            if (question !is MultipleChoiceQuestion || question.choices.none { it.id == choice.id }) return@map question
            val single = question.type == QuestionType.QUESTION_TYPE_SINGLE_CHOICE
            question.copy(choices = question.choices.map {
                when {
                    it.id == choice.id -> it.copy(selected = if (single) true else !it.selected)
                    single -> it.copy(selected = false)
                    else -> it
                }
            })
        }
    }

    /** The answer of a text question as typed. */
    fun onAnswerTextChanged(questionId: String, text: String) {
        // Only the matching text question is copied. If the text is unchanged, the new list equals
        // the old one, and the StateFlow, which ignores equal values, emits nothing.
        _questions.value = _questions.value.map { question ->
            if (question is QuestionDetails && question.id == questionId && question.text != text) question.copy(text = text) else question
        }
    }

    private fun showLoading(isLoading: Boolean) {
        _loading.value = FlagValue(isLoading)
    }

    private val _loading = MutableLiveData<FlagValue<Boolean>>()
    val loading: LiveData<FlagValue<Boolean>> = _loading

    /**
     * A choice question counts as answered when at least one choice is selected, and a text
     * question when its text is non-empty, which a single space already satisfies.
     */
    fun hasAnswer(question: Question) =
        when(question) {
            is MultipleChoiceQuestion -> question.choices.count { it.selected } > 0
            is QuestionDetails -> question.text.isNotEmpty()
        }


    private val _save = MutableLiveData<FlagValue<Any>>()
    val save: LiveData<FlagValue<Any>> = _save

    private val _unableToSave = MutableLiveData<FlagValue<Any>>()
    val unableToSave: LiveData<FlagValue<Any>> = _unableToSave

    private val _errorLoading = MutableLiveData<FlagValue<String>>()
    val errorLoading: LiveData<FlagValue<String>> = _errorLoading

    private val _errorSubmitting = MutableLiveData<FlagValue<String>>()
    val errorSubmitting: LiveData<FlagValue<String>> = _errorSubmitting

    /**
     * Both messages are resolved once, when the view model is constructed.
     */
    val couldNotLoadMesage = application.getString(R.string.could_no_load_questions)

    val errorSubmittingMessage = application.getString(R.string.there_was_an_error_when_submitting_the_answers)

    private val _submitted = MutableLiveData<FlagValue<Any>>()
    val submitted: LiveData<FlagValue<Any>> = _submitted

    private val _notifyExit = MutableLiveData<FlagValue<Any>>()
    val notifyExitState: LiveData<FlagValue<Any>> = _notifyExit

    private val _saved = MutableLiveData<FlagValue<Any>>()
    val saved: LiveData<FlagValue<Any>> = _saved

    fun submitAnswers(postLoading: Boolean) {
        // Text questions send their text; choice questions send only the ids of the selected
        // choices, an empty list if none is selected.
        val questionsToSubmit = _questions.value.map { question ->
            when (question) {
                is QuestionDetails -> QuestionSubmission(question.id, question.type, question.text)
                is MultipleChoiceQuestion -> QuestionSubmission(
                    question.id,
                    question.type,
                    choices = question.choices.filter { it.selected }.map { ChoiceSubmission(it.id) }
                )
            }
        }
        // postLoading true marks a final submission that ends in submitted, and false marks a save
        // that ends in saved; the fragment navigates up on either. The flow is collected in
        // viewModelScope, so collection stops when the view model is cleared.
        repository.submitAssessment(
            assessmentId,
            postLoading,
            questionsToSubmit
        )
            .onEach {
                // Every emission clears loading and raises the event again.
                showLoading(false)
                if (postLoading) {
                    _submitted.value = FlagValue(Any())
                } else {
                    _saved.value = FlagValue(Any())
                }
            }
            .launchIn(viewModelScope)
    }
}
