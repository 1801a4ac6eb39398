/*
 * Holds the details screen's view state and document detail as state flows, exposing each also as
 * LiveData for the layout. The injected DocumentDependencies is also kept as the FileInfoSource
 * and is cast back to reach its repository.
 */
package com.branelor.materials.documents.ui

import androidx.lifecycle.asLiveData
import androidx.lifecycle.distinctUntilChanged

import com.branelor.core.ui.ViewState
import com.branelor.materials.documents.ui.models.DocumentDetail

import dagger.hilt.android.lifecycle.HiltViewModel

import javax.inject.Inject

import kotlinx.coroutines.flow.MutableStateFlow

import mappers.DocumentMapper

import app.coroutines.DispatcherProviderImpl

import app.documents.DocumentDependencies
import usecases.FileInfoSource

import app.base.NavigationViewModel

@HiltViewModel
class DocumentDetailsViewModel @Inject constructor(
    getFileInfo: DocumentDependencies,
    val mapper: DocumentMapper,
    val dispatcher: DispatcherProviderImpl
) : NavigationViewModel() {

    val getFileInfo: FileInfoSource = getFileInfo

    val mutableState = MutableStateFlow(ViewState())
    /**
     * distinctUntilChanged drops a view state equal to the last one delivered, so observers skip
     * repeat updates.
     */
    val state = mutableState.asLiveData().distinctUntilChanged()

    val mutableDetail = MutableStateFlow(DocumentDetail())
    val detail = mutableDetail.asLiveData()

    val viewState get() = mutableState
    val documentDetail get() = mutableDetail
    /**
     * The cast cannot fail, because getFileInfo is only ever set from the DocumentDependencies
     * constructor argument.
     */
    val documentsRepository get() = (getFileInfo as DocumentDependencies).repository
    val ioDispatcher get() = dispatcher.io

}
