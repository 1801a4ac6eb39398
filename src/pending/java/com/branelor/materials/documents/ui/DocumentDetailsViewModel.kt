package com.branelor.materials.documents.ui

import androidx.lifecycle.asLiveData
import androidx.lifecycle.distinctUntilChanged

import com.branelor.core.ui.ViewState
import com.branelor.materials.documents.ui.models.DocumentDetail

import dagger.hilt.android.lifecycle.HiltViewModel

import javax.inject.Inject

import kotlinx.coroutines.flow.MutableStateFlow

import mappers.ClassesMapper

import threading.AppDispatcher

import app.documents.DocumentDependencies
import usecases.FileInfoSource

import app.base.NavigationViewModel

@HiltViewModel
class DocumentDetailsViewModel @Inject constructor(
    getFileInfo: DocumentDependencies,
    val mapper: ClassesMapper,
    val dispatcher: AppDispatcher
) : NavigationViewModel() {

    /**
     * Exposes the injected dependencies through the FileInfoSource type.
     */
    val getFileInfo: FileInfoSource = getFileInfo

    val mutableState = MutableStateFlow(ViewState())
    val state = mutableState.asLiveData().distinctUntilChanged()

    /**
     * Starts from a default detail, so the layout binds values before any real one arrives.
     */
    val mutableDetail = MutableStateFlow(DocumentDetail())
    val detail = mutableDetail.asLiveData()

}
