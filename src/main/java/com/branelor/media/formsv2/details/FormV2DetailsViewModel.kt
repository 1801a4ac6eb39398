/*
 * Holds the state of one open form, shared across its screens through activity scoping. loadForm
 * fetches and maps the questions unless isApproved or isEmailValidated shows the user is returning
 * from the disclosure or e-mail screen. The fragment observes the results through LiveData fields
 * and SharedFlows. submit checks required questions before anything is sent and reports the
 * unanswered ones through requiredQuestions and mutableEmptyForm. releaseForm resets the flags and
 * the selected answers when the user leaves, so the next load starts fresh.
 */
package com.branelor.media.formsv2.details

import androidx.collection.ArraySet
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import androidx.navigation.NavDirections
import com.branelor.media.formsv2.provider.domain.models.FormV2
import app.base.NavigationViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import mathutils.FlagValue as Event
import mathutils.FlagValue
import mathutils.hasData
import formdetails.FormAnswers
import formsmodels.FormQuestion
import formsmodels.AcceptanceQuestion
import formsmodels.QuestionAnswer
import app.forms.questions.ActionToESignatureDisclosure
import app.forms.questions.RequiredQuestion
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch
import mappers.FormQuestionMapper
import app.forms.questions.submitFormAnswers
import responses.FormResponse
import app.sections.SectionsRepository
import repositories.BrandRepository
import repositories.FormsV2Repository

@HiltViewModel
class FormV2DetailsViewModel @Inject constructor(
    organizationRepository: SectionsRepository,
    val repository: FormsV2Repository,
    private val mapper: FormQuestionMapper,
    private val brandRepository: BrandRepository
) : NavigationViewModel() {

    /**
     * Set by loadForm; while it is null, onSessionChanged does nothing.
     */
    var form: FormV2? = null
    /**
     * Set to true by the disclosure screen and cleared by releaseForm; loadForm reads it to decide
     * whether to refetch.
     */
    var isApproved = false
    /**
     * Set from the "EmailValidation" result in the fragment and cleared by releaseForm; it gates
     * reloading in the same way as isApproved.
     */
    var isEmailValidated = false

    private val organization = organizationRepository.organization
        .filterNotNull()
        .asLiveData()

    private val mutableNavigationEvent = MutableLiveData<Event<NavDirections>>()
    val navigationEvent: LiveData<Event<NavDirections>> = mutableNavigationEvent

    private val questionItems = MutableLiveData<List<FormQuestion>>(ArrayList())

    private val mutableQuestions = MutableLiveData<List<FormQuestion>>()
    val questions: LiveData<List<FormQuestion>> = mutableQuestions

    private val mutableSubmitEnabled = MutableLiveData<Boolean>()
    val submitEnabled: LiveData<Boolean> = mutableSubmitEnabled

    private val mutableShowSubmit = MutableLiveData<Boolean>()
    val showSubmit: LiveData<Boolean> = mutableShowSubmit

    private val mutableUpdatedPosition = MutableLiveData<Int>()
    val updatedPosition: LiveData<Int> = mutableUpdatedPosition

    private val mutableIsSubmitted = MutableLiveData<Boolean>()
    val isSubmitted: LiveData<Boolean> = mutableIsSubmitted

    private val mutableShowCloseDate = MutableLiveData<Boolean>()
    val showCloseDate: LiveData<Boolean> = mutableShowCloseDate

    private val mutableShowDescription = MutableLiveData<Boolean>()
    val showDescription: LiveData<Boolean> = mutableShowDescription

    private val mutableLoadingState = MutableLiveData<FlagValue<Boolean>>()
    val loadingState: LiveData<FlagValue<Boolean>> = mutableLoadingState

    private val mutableToastEvent = MutableLiveData<Event<String>>()
    val toastEvent: LiveData<Event<String>> = mutableToastEvent

    private val mutableSubmittedEvent = MutableLiveData<Event<Boolean>>()
    val submittedEvent: LiveData<Event<Boolean>> = mutableSubmittedEvent

    private val mutableBrandColor = MutableLiveData<String>()
    val brandColor: LiveData<String> = mutableBrandColor

    /**
     * Starts with capacity 0 and is emptied by releaseForm.
     */
    val selectedAnswers = ArraySet<String>(0)

    /**
     * A MutableSharedFlow with no replay and no buffer: emit suspends until collectors take the
     * value, and a value emitted while nothing collects is dropped.
     */
    val scrollEvents = MutableSharedFlow<Int>()

    val answers = FormAnswers(HashMap())

    val updateAdapterEvents = MutableSharedFlow<Boolean>()

    /**
     * Another name for questions that returns the same LiveData object.
     */
    val formList: LiveData<List<FormQuestion>> get() = questions

    val mutableSubmitResult = MutableLiveData<FlagValue<FormResponse?>>()
    val mutableEditable = MutableLiveData<Boolean>()
    val mutableSubmitting = MutableLiveData<FlagValue<Boolean>>()

    private val mutableRequiredQuestions = MutableLiveData<List<RequiredQuestion>>(emptyList())
    val requiredQuestions: LiveData<List<RequiredQuestion>> = mutableRequiredQuestions
    /**
     * requiredAnswers, validationsLiveData and invalidQuestions all return the same
     * requiredQuestions object.
     */
    val requiredAnswers: LiveData<List<RequiredQuestion>> get() = requiredQuestions
    val validationsLiveData: LiveData<List<RequiredQuestion>> get() = requiredQuestions
    val invalidQuestions: LiveData<List<RequiredQuestion>> get() = requiredQuestions

    /** The e-signature questions whose disclosure was accepted (the "Approved" results). */
    val approvals = ArrayList<QuestionAnswer>()
    /**
     * Returns the approvals list itself rather than a copy, so later changes to approvals show
     * through it.
     */
    val questionAnswers: List<QuestionAnswer> get() = approvals
    var validatedEmail = ""

    /** The upload limits the file questions show: the size of one file (MB) and the number of files. */
    val fileSizeLimit = 10
    /**
     * A getter, so it reads pageSize when called, after construction, and returns 10 even though
     * pageSize is declared further down.
     */
    val fileCount get() = pageSize

    /** An e-signature is signed after its disclosure is accepted. */
    fun onSessionChanged(question: AcceptanceQuestion) {
        // The question key is sent as a string, which the disclosure screen reads as its
        // questionId.
        form?.let { navigate(ActionToESignatureDisclosure(it, question.questionKey.toString())) }
    }

    /**
     * Read only at click time through value, so submitForm uses the organization current at that
     * moment.
     */
    private val selectedSchool = organizationRepository.organization

    /** The submit button: the answers go out for the selected school. */
    fun submitForm() {
        // submit is a suspend function, so the click starts it in viewModelScope, where it is
        // cancelled if the view model is cleared.
        viewModelScope.launch { submit(selectedSchool.value.id.toString()) }
    }

    /** True when a submit was refused because a required question is unanswered. */
    val mutableEmptyForm = MutableLiveData<FlagValue<Boolean>>()

    /**
     * Sends the answers, unless a required question is unanswered: then nothing is sent, those
     * questions are marked in [requiredQuestions] and [mutableEmptyForm] says so.
     */
    suspend fun submit(contextId: String) {
        // Example: for [A required and answered, B optional, C required and unanswered], takeIf
        // gives null for A and B, mapIndexedNotNull drops them, and the result is
        // [RequiredQuestion(C, 2)]; with no loaded list it is empty and the submit goes ahead.
        val missing = questions.value.orEmpty().mapIndexedNotNull { position, question ->
            RequiredQuestion(question, position).takeIf { question.required && !question.isAnswered() }
        }
        // Posted even when the list is empty, so rows marked by an earlier refused submit are
        // cleared.
        mutableRequiredQuestions.value = missing
        if (missing.isNotEmpty()) {
            // A new FlagValue is posted on every refusal, so the observer hears about each
            // attempt.
            mutableEmptyForm.value = FlagValue(true, false)
            return
        }
        // All required questions are answered at this point; submitFormAnswers is an extension
        // that takes the context id.
        submitFormAnswers(contextId)
    }

    val pageSize = 10
    val timeoutMillis = 200

    fun loadForm(form: FormV2) {
        // Loading is set to true before the fetch starts and back to false inside the coroutine
        // once the mapped questions are posted.
        setLoading(true)
        this.form = form
        // Returning from the disclosure or e-mail screens keeps the loaded questions
        if (!isEmailValidated && !isApproved) {
            viewModelScope.launch {
                // The fetched form goes through the mapper, and the result becomes the list the
                // fragment passes to the adapter.
                mutableQuestions.value = mapper.mapQuestions(repository.getForm(form))
                setLoading(false)
            }
        } else {
            // The questions already loaded stay as they are; only the loading state is reset.
            setLoading(false)
        }
    }

    fun processFormData(formData: FormV2) {
        // Both values use hasData, the same check the fragment uses to fill the description and
        // close date.
        mutableShowDescription.value = formData.description.hasData()
        mutableShowCloseDate.value = formData.closeDate.hasData()
    }

    fun releaseForm() {
        // Neither form nor the question list is cleared here; the next loadForm replaces the
        // questions because both flags are now false.
        mutableIsSubmitted.value = false
        isApproved = false
        isEmailValidated = false
        selectedAnswers.clear()
        answers.values.clear()
    }

    fun setLoading(loading: Boolean) {
        // Each call posts a new FlagValue wrapping the state, even when the state has not changed.
        mutableLoadingState.value = FlagValue(loading, false)
    }
}
