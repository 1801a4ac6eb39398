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
import extensions.Event
import extensions.FlagValue
import extensions.hasData
import formdetails.FormAnswers
import formmodels.FormQuestion
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch
import mappers.ClassesMapper
import app.sections.SectionsRepository
import repositories.BrandRepository
import repositories.FormsV2Repository

@HiltViewModel
class FormV2DetailsViewModel @Inject constructor(
    organizationRepository: SectionsRepository,
    private val repository: FormsV2Repository,
    private val mapper: ClassesMapper,
    private val brandRepository: BrandRepository
) : NavigationViewModel() {

    var form: FormV2? = null
    var isApproved = false
    var isEmailValidated = false

    private val organization = organizationRepository.organization
        .distinctUntilChanged()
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

    private val mutableLoadingState = MutableLiveData<FlagValue>()
    val loadingState: LiveData<FlagValue> = mutableLoadingState

    private val mutableToastEvent = MutableLiveData<Event<String>>()
    val toastEvent: LiveData<Event<String>> = mutableToastEvent

    private val mutableSubmittedEvent = MutableLiveData<Event<Boolean>>()
    val submittedEvent: LiveData<Event<Boolean>> = mutableSubmittedEvent

    private val mutableBrandColor = MutableLiveData<String>()
    val brandColor: LiveData<String> = mutableBrandColor

    val selectedAnswers = ArraySet<String>(0)

    val scrollEvents = MutableSharedFlow<Int>()

    val answers = FormAnswers(HashMap())

    val updateAdapterEvents = MutableSharedFlow<Boolean>()

    val pageSize = 10
    val timeoutMillis = 200

    fun loadForm(form: FormV2) {
        setLoading(true)
        this.form = form
        // Returning from the disclosure or e-mail screens keeps the loaded questions
        if (!isEmailValidated && !isApproved) {
            viewModelScope.launch {
                mutableQuestions.value = mapper.mapQuestions(repository.getForm(form))
                setLoading(false)
            }
        } else {
            setLoading(false)
        }
    }

    fun processFormData(formData: FormV2) {
        mutableShowDescription.value = formData.description.hasData()
        mutableShowCloseDate.value = formData.closeDate.hasData()
    }

    fun releaseForm() {
        mutableIsSubmitted.value = false
        isApproved = false
        isEmailValidated = false
        selectedAnswers.clear()
        answers.values.clear()
    }

    fun setLoading(loading: Boolean) {
        mutableLoadingState.value = FlagValue(loading, false)
    }
}
