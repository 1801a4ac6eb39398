/*
 * Builds the paged forms list and its load state from FormsDataSourceFactory. The Listing bundles
 * the live PagedList, load-state streams switched to whichever data source the factory currently
 * holds, and refresh, retry and cleanup actions. Each action acts on that current source and does
 * nothing while there is none.
 */
package com.branelor.media.formsv2.ui

import androidx.lifecycle.Transformations
import androidx.lifecycle.asLiveData
import androidx.paging.LivePagedListBuilder
import androidx.paging.PagedList
import dagger.hilt.android.lifecycle.HiltViewModel
import datasource.FormsDataSourceFactory
import javax.inject.Inject
import kotlinx.coroutines.flow.map
import app.paging.Listing
import app.common.ResponseMapper
import app.sections.SectionsRepository
import app.base.NavigationViewModel

@HiltViewModel
class FormsV2ListViewModel @Inject constructor(
    organizationRepository: SectionsRepository,
    val formsDataSourceFactory: FormsDataSourceFactory,
    val mapper: ResponseMapper
) : NavigationViewModel() {

    /**
     * Exposes the repository's selected school flow as LiveData; the map passes each value through
     * unchanged.
     */
    val organizationLiveData =
        organizationRepository.selectedSchool.map { it }.asLiveData()

    /**
     * Pages hold 30 items and the first load asks for 90, three pages' worth. The 30-item prefetch
     * distance loads the next page once the user is within 30 items of the end. With placeholders
     * off, the list holds only loaded items.
     */
    val pagingState = Listing(
        LivePagedListBuilder(
            formsDataSourceFactory,
            PagedList.Config.Builder()
                .setPageSize(30)
                .setPrefetchDistance(30)
                .setEnablePlaceholders(false)
                .setInitialLoadSizeHint(90)
                .build()
        ).build(),
        Transformations.switchMap(formsDataSourceFactory.sourceLiveData) { it.loadState },
        Transformations.switchMap(formsDataSourceFactory.sourceLiveData) { it.initialLoadState },
        { formsDataSourceFactory.sourceLiveData.value?.invalidate() },
        { formsDataSourceFactory.sourceLiveData.value?.retry() },
        { formsDataSourceFactory.sourceLiveData.value?.clearCoroutineJobs() }
    )
    val pagedList = pagingState.pagedList
    fun retry() {
        formsDataSourceFactory.sourceLiveData.value?.retry()
    }
}
