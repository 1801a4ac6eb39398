package com.branelor.media.pages.ui

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.base.NavigationViewModel
import app.pages.api.PagesApi
import app.sections.SectionsRepository
import com.branelor.media.pages.provider.repository.remote.models.Page
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

/**
 * State of the pages screen: the section's pages (set by PagesLoadingCollector) and whether the
 * screen still waits for them.
 */
@HiltViewModel
class PagesViewModel @Inject constructor(
    val repository: PagesApi,
    val organizationRepository: SectionsRepository
) : NavigationViewModel() {

    @JvmField
    val mutableState = MutableLiveData<List<Page>>()
    val state: LiveData<List<Page>> = mutableState

    @JvmField
    val mutableLoading = MutableLiveData(true)
    val loading: LiveData<Boolean> = mutableLoading
}
