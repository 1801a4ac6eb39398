/*
 * Holds the combined feed's state: the selected school from SectionsRepository as LiveData, a
 * Category derived from that school, and a LiveData paged list built from
 * CombinedFeedDataSourceFactory. The factory is shared state. The pager creates data sources from
 * it, and selectFeedItem writes selectedId into it. Both selectFeedItem and invalidatePager act on
 * the pager or the factory so that the feed reloads. Refresh, retry and pagination state are all
 * reached through the factory's feedState LiveData.
 */
package com.branelor.app.home.combined.ui

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.map
import androidx.lifecycle.switchMap
import androidx.paging.Config
import androidx.paging.LivePagedListBuilder
import app.application.ApplicationRepository as SchoolAppRepository
import app.model.SelectionItem
import app.sections.model.Category
import app.sections.model.EventsFilterSelection
import app.sections.model.FilterGroup
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import app.sections.SectionsRepository
import app.paging.Listing
import kotlinx.coroutines.flow.map
import o4.CombinedFeedDataSourceFactory
import app.notifications.NotificationsRepository
import app.base.NavigationViewModel
import y7.FeedItemMapper

@HiltViewModel
class CombinedFeedViewModel @Inject constructor(
    organizationRepository: SectionsRepository,
    val combinedFeedDataSourceFactory: CombinedFeedDataSourceFactory,
    val schoolAppRepository: SchoolAppRepository,
    val notificationsRepository: NotificationsRepository,
    val mapper: FeedItemMapper
) : NavigationViewModel() {

    val schoolAppState = schoolAppRepository.schoolAppState

    /**
     * asLiveData collects the repository flow only while this LiveData has active observers.
     */
    val organizationLiveData = organizationRepository.selectedSchool
        .map { it }
        .asLiveData()

    val selectedItem = MutableLiveData<SelectionItem?>()
    val feedItemsSource = MutableLiveData<List<SelectionItem>>()

    val feedItems: LiveData<List<SelectionItem>> = feedItemsSource

    /**
     * The first load asks for 60 items and each later load asks for 20. A new load starts once the
     * user is within 20 items of the end, and without placeholders the list size equals the items
     * loaded so far.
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

    fun invalidatePager() {
        combinedPager.refresh.invoke()
    }

    val feedLiveData = combinedPager.pagedList

    /**
     * This is read once, when the view model is built, so it is null if feedState has no value at
     * that moment.
     */
    val selectedItemFlow = combinedFeedDataSourceFactory.feedState.value?.selectedItemFlow

    /** The feed's data source factory, as the feed's helpers name it. */
    val dataSourceFactory: CombinedFeedDataSourceFactory get() = combinedFeedDataSourceFactory

    /**
     * The selected school as the feed's category: its sections are the feed's filters (the
     * school is the filter group).
     */
    val category: LiveData<Category?> = organizationLiveData.map { school ->
        Category(
            school.id, school.name, school.alias, school.sections, school.isCombinedFeedEnabled,
            filterGroup = FilterGroup(school.id, school.sections.map { EventsFilterSelection(it.id, it.name, it.position, it.id) })
        )
    }

    fun selectFeedItem(item: SelectionItem?) {
        // Only an item present in feedItems, matched by id, becomes selected; a null item, an
        // unknown id or an empty list gives null. For example, an item with id 5 that is absent
        // from the list clears the selection.
        selectedItem.value = feedItems.value?.firstOrNull { it.id == item?.id }

        val selectedId = selectedItem.value?.id
        if (selectedId != combinedFeedDataSourceFactory.selectedId) {
            combinedFeedDataSourceFactory.selectedId = selectedId
        }

        // Invalidation runs even when the id is unchanged, so selecting the same item again still
        // reloads the feed.
        combinedFeedDataSourceFactory.invalidate()
    }

}
