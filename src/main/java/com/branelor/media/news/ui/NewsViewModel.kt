/*
 * Holds the news screen's state. It exposes the sections repository's flows as LiveData and keeps
 * the currently selected article. It also builds a pager over the record source holder, cached in
 * viewModelScope so the fragment can re-collect it without reloading.
 */
package com.branelor.media.news.ui

import app.paging.records.RecordSourceHolder
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.cachedIn
import app.sections.model.EventsFilterSelection
import com.branelor.media.news.ui.model.NewsUI
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import app.sections.SectionsRepository
import news.mapper.ArticleMapper
import app.base.NavigationViewModel

@HiltViewModel
class NewsViewModel @Inject constructor(
    organizationRepository: SectionsRepository,
    val newsDataSourceFactory: RecordSourceHolder,
    private val mapper: ArticleMapper
) : NavigationViewModel() {
    /**
     * A null id, or one of no loaded article, clears the selection, which makes the fragment navigate
     * up.
     */
    fun selectNewsById(id: Long?) {
        // The lock is taken on the records object itself, so the lookup cannot interleave with
        // other code that synchronizes on it.
        selectedNewsMutable.value = id?.let { synchronized(newsDataSourceFactory.records) { newsDataSourceFactory.records[it] } }
    }

    val newsPagingData = organizationRepository.selectedSchoolFlow.asLiveData()

    val featuredPagingData = organizationRepository.currentSectionFlow.asLiveData()

    private val selectedNewsMutable = MutableLiveData<NewsUI?>()
    val selectedNews: LiveData<NewsUI?> = selectedNewsMutable

    val newsList = MutableLiveData<List<EventsFilterSelection>>()

    /**
     * The first load fetches one page of 20 rather than Paging's default of three pages. With
     * placeholders off, the list holds only loaded items. The lambda runs for each new source, so
     * every adapter refresh gets a fresh source built with -1.
     */
    val cachedNewsPagingFlow = Pager(
        PagingConfig(pageSize = 20, enablePlaceholders = false, initialLoadSize = 20),
        null
    ) { newsDataSourceFactory.invoke(-1) }.flow.cachedIn(viewModelScope)
}
