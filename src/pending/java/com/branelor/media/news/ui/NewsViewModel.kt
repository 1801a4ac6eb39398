package com.branelor.media.news.ui

import app.paging.records.RecordSourceHolder
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.cachedIn
import ec.EventsFilterSelection
import app.sections.SectionsRepository
import tn.UserRef
import app.base.NavigationViewModel

class NewsViewModel constructor(
    organizationRepository: SectionsRepository,
    private val newsDataSourceFactory: RecordSourceHolder,
    private val mapper: UserRef
) : NavigationViewModel() {
    /**
     * A null id, or one not in newsList, clears the selection, which makes the fragment navigate
     * up.
     */
    fun selectNewsById(id: Long?) {
        selectedNewsMutable.value = newsList.value?.find { id == it.id }
    }

    val newsPagingData = organizationRepository.selectedSchoolFlow.asLiveData()

    val featuredPagingData = organizationRepository.currentSectionFlow.asLiveData()

    private val selectedNewsMutable = MutableLiveData<EventsFilterSelection?>()
    val selectedNews: LiveData<EventsFilterSelection?> = selectedNewsMutable

    val newsList = MutableLiveData<List<EventsFilterSelection>>()

    /**
     * Loads 20 items per page with no placeholders; cachedIn keeps loaded pages in viewModelScope
     * so the fragment's collectors share them and survive view recreation.
     */
    val cachedNewsPagingFlow = Pager(
        PagingConfig(pageSize = 20, enablePlaceholders = false, initialLoadSize = 20),
        null
    ) { newsDataSourceFactory.invoke(-1) }.flow.cachedIn(viewModelScope)
}
