/*
 * Holds the preview screen's loading state as a flagged ViewState flow that is also exposed as
 * LiveData, and passes on the class state flow from the injected RoomClassesViewModel.
 */
package com.branelor.materials.documents.ui

import androidx.lifecycle.asLiveData

import com.branelor.core.ui.ViewState
import com.branelor.wmrhsd.R

import dagger.hilt.android.lifecycle.HiltViewModel

import mathutils.FlagValue

import javax.inject.Inject

import kotlinx.coroutines.flow.MutableStateFlow

import app.classes.RoomClassesViewModel

import app.base.NavigationViewModel

@HiltViewModel
class DocumentPreviewViewModel @Inject constructor(
    classesRepository: RoomClassesViewModel
) : NavigationViewModel() {
    /**
     * The initial value is the first thing the state LiveData gives its observers.
     */
    val mutableState =
        MutableStateFlow(FlagValue(ViewState(false, R.string.loading_progress), false))
    val state = mutableState.asLiveData()

    val classesFlow = classesRepository.classStateFlow
}
