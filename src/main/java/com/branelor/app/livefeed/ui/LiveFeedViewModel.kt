/*
 * Supplies the live feed screen with the selected school, the current section and a paged feed
 * list built from the injected data source factory. Pages hold 20 items, the first load asks for
 * 20, placeholders are off, and at most 60 items (three pages) stay in memory. Network and refresh
 * states are switchMapped onto the factory's current source, so after an invalidate they follow
 * the new source rather than the old one.
 */
package com.branelor.app.livefeed.ui

import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.asLiveData
import androidx.paging.LivePagedListBuilder
import androidx.paging.PagedList
import app.base.NavigationViewModel
import datasource.LiveFeedDataSourceFactory
import kotlinx.coroutines.flow.filterNotNull
import app.paging.Listing
import mapper.LiveFeedMapper
import app.sections.model.EventsFilterSelection
import app.sections.SectionsRepository

@HiltViewModel
class LiveFeedViewModel @Inject constructor(
    private val liveFeedDataSourceFactory: LiveFeedDataSourceFactory,
    organizationRepository: SectionsRepository,
    private val mapper: LiveFeedMapper,
) : NavigationViewModel() {
    /**
     * filterNotNull keeps nulls from reaching observers, and asLiveData collects the flow while
     * the LiveData has active observers.
     */
    val organizationStateFlow =
        organizationRepository.selectedSchool.filterNotNull().asLiveData()

    val organizationSettingsFlow =
        organizationRepository.currentSection.filterNotNull().asLiveData()

    private val selectedItemData = MutableLiveData<EventsFilterSelection?>()
    /**
     * The same mutable instance is exposed, so outside callers can also set the selection.
     */
    val selectedItemLiveData: MutableLiveData<EventsFilterSelection?> = selectedItemData

    private val liveFeedItems: MutableLiveData<List<EventsFilterSelection>> =
        MutableLiveData<List<EventsFilterSelection>>()

    // Paged feed together with the data source's load states and control callbacks
    private val liveFeedPager = Listing(
        LivePagedListBuilder(
            liveFeedDataSourceFactory,
            PagedList.Config.Builder()
                .setEnablePlaceholders(false)
                .setPageSize(20)
                .setInitialLoadSizeHint(20)
                .setMaxSize(60)
                .build()
        ).build(),
        Transformations.switchMap(liveFeedDataSourceFactory.sourceLiveData) { it.networkState },
        Transformations.switchMap(liveFeedDataSourceFactory.sourceLiveData) { it.refreshState },
        { liveFeedDataSourceFactory.refresh() },
        { liveFeedDataSourceFactory.retry() },
        { liveFeedDataSourceFactory.invalidate() }
    )


    val pagedItems = liveFeedPager.pagedList

    val pagingState = liveFeedPager.refreshState

    /**
     * Releases the Listing's coroutine jobs when the ViewModel is destroyed.
     */
    override fun onCleared() {
        liveFeedPager.clearCoroutineJobs()
    }

    /**
     * Picks the first entry in liveFeedItems whose id matches; an unset list or no matching id
     * sets the selection to null.
     */
    fun selectFeedItem(id: Long?) {
        selectedItemData.value = liveFeedItems.value?.find { eventAnnouncementFeedItem -> id == eventAnnouncementFeedItem.id }
    }
}
