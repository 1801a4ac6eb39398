/*
 * Holds the form screen's state: the current section's primary organization, the submit and error
 * values, and the loaded form. Posting an id to formIdTrigger starts a repository load whose
 * outcome appears in formStateMerged.
 */
package com.branelor.media.forms.ui

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.map
import androidx.lifecycle.switchMap
import dagger.hilt.android.lifecycle.HiltViewModel
import forms.FormsRepository as FormRepository
import app.sections.SectionsRepository
import javax.inject.Inject
import kotlinx.coroutines.flow.map
import app.base.NavigationViewModel

@HiltViewModel
class FormsViewModel @Inject constructor(
    private val repository: FormRepository,
    organizationRepository: SectionsRepository
) : NavigationViewModel() {

    /**
     * The value is null when there is no current section, and the flow is collected only while the
     * LiveData is observed.
     */
    val organizationLiveData = organizationRepository.getCurrentSection()
        .map { section ->
            section?.let {
                section.primaryOrganization
            }
        }
        .asLiveData()

    val formsState = MutableLiveData<Form>()

    private val _submitState = MutableLiveData<Boolean>()
    val submitState: LiveData<Boolean> = _submitState

    val errorState = MutableLiveData<Throwable>()

    val formIdTrigger = MutableLiveData<Long>()

    val formStateMerged = MediatorLiveData<FormsState>().apply {
        // switchMap drops the previous id's load when a new id arrives, so only the latest form's
        // results reach the mediator.
        val formResponse = formIdTrigger.switchMap { formId ->
            formId.let {
                repository.getForm(formId)
                    .asLiveData()
                    .map { request ->
                        if (request.isSuccessful) {
                            (request.dataIfSuccess as FormsState.Success).data
                        } else {
                            // A failure becomes an Error that holds the cause's resource id, or
                            // null when the request carries no error.
                            FormsState.Error(request.errorIfFailed?.errorCauseResourceId)
                        }
                    }
            }
        }
        // Each mapped result, whether success or error, replaces the mediator's value.
        addSource(formResponse) { response -> value = response }
    }

    // The names the submit click (app.chat.MultiActionClickListener kind 6) uses: the submit
    // state, the submission's result (loading, success or failure) and the repository.
    val mutableSubmitState: MutableLiveData<Boolean> get() = _submitState
    val mutableErrorState = MutableLiveData<mathutils.Result<Any?>>()
    val formRepository: FormRepository get() = repository
}
