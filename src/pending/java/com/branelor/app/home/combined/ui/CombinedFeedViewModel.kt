package com.branelor.app.home.combined.ui

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.switchMap
import androidx.paging.Config
import androidx.paging.LivePagedListBuilder
import de.SchoolAppRepository
import f8.SelectionItem
import app.sections.SectionsRepository
import app.paging.Listing
import kotlinx.coroutines.flow.map
import ms.a0_2
import o4.CombinedFeedDataSourceFactory
import ob.NotificationsRepository
import app.base.NavigationViewModel
import y7.FeedItemMapper

class CombinedFeedViewModel(
    organizationRepository: SectionsRepository,
    private val combinedFeedDataSourceFactory: CombinedFeedDataSourceFactory,
    val schoolAppRepository: SchoolAppRepository,
    val notificationsRepository: NotificationsRepository,
    val mapper: FeedItemMapper
) : NavigationViewModel() {

    val schoolAppState = schoolAppRepository.schoolAppState

    val organizationLiveData = a0_2.n(organizationRepository.selectedSchool)
        .map { it }
        .asLiveData()

    val selectedItem = MutableLiveData<SelectionItem?>()
    private val feedItemsSource = MutableLiveData<List<SelectionItem>>()

    val feedItems: LiveData<List<SelectionItem>> = feedItemsSource

    /**
     * Pages hold 20 items and the first load asks for 60, which is three pages. The next page is
     * requested when the list is within 20 items of its end. With no placeholders, the list size
     * equals the number of items loaded.
     */
    private val combinedPager = Listing(
        LivePagedListBuilder(
            combinedFeedDataSourceFactory,
            Config(pageSize = 20, prefetchDistance = 20, enablePlaceholders = false, initialLoadSizeHint = 60)
        ).build(),
        combinedFeedDataSourceFactory.feedState.switchMap { it.refreshState },
        combinedFeedDataSourceFactory.feedState.switchMap { it.paginationState },
        { combinedFeedDataSourceFactory.feedState.value?.retryAllFailed() },
        { combinedFeedDataSourceFactory.feedState.value?.invalidate() },
        { combinedFeedDataSourceFactory.invalidate() }
    )

    override fun invalidatePager() {
        combinedPager.refresh.invoke()
    }

    val feedLiveData = combinedPager.pagedList

    /**
     * This is read once, at construction. It is null if no data source exists yet, and it does not
     * follow later sources.
     */
    val selectedItemFlow = combinedFeedDataSourceFactory.feedState.value?.selectedItemFlow

    fun selectFeedItem(item: SelectionItem?) {
        // The selection is resolved by id against feedItems. A null argument, or an id not in the
        // list, sets the selection to null.
        selectedItem.value = feedItems.value?.firstOrNull { it.id == item?.id }

        val selectedId = selectedItem.value?.id
        if (selectedId != combinedFeedDataSourceFactory.selectedId) {
            combinedFeedDataSourceFactory.selectedId = selectedId
        }

        // The pager is invalidated even when the id is unchanged, so selecting the same item again
        // still reloads.
        combinedFeedDataSourceFactory.invalidate()
    }

}
