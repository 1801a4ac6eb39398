/*
 * Feeds the notifications screen a paged notification list, its state streams and the
 * organization's name and banner. A LivePagedListBuilder over the injected factory produces paged
 * lists, while the state streams follow whichever data source the factory last published.
 * Repository flows are stripped of nulls and turned into LiveData.
 */
package com.branelor.media.notifications.ui

import androidx.lifecycle.Transformations
import androidx.lifecycle.asLiveData
import androidx.paging.LivePagedListBuilder
import androidx.paging.PagedList
import dagger.hilt.android.lifecycle.HiltViewModel
import datasource.NotificationsDataSourceFactory
import javax.inject.Inject
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.filterNotNull
import app.sections.SectionsRepository
import app.paging.Listing
import app.base.NavigationViewModel

@HiltViewModel
class NotificationsViewModel @Inject constructor(
    organizationRepository: SectionsRepository,
    private val notificationsDataSourceFactory: NotificationsDataSourceFactory
) : NavigationViewModel() {

    val organizationName = organizationRepository.selectedSchool.filterNotNull().map { school ->
        school?.details?.name
    }.asLiveData()

    val organizationBanner = organizationRepository.currentSection.filterNotNull().map { section ->
        section?.details?.bannerUrl
    }.asLiveData()

    /**
     * Pages of 20 with placeholders off: the first load requests 60 items (three pages), and
     * another page is fetched once the user is within 20 items of the loaded end.
     */
    private val pagingState = Listing(
        LivePagedListBuilder(
            notificationsDataSourceFactory,
            PagedList.Config.Builder()
                .setEnablePlaceholders(false)
                .setPageSize(20)
                .setPrefetchDistance(20)
                .setInitialLoadSizeHint(60)
                .build()
        ).build(),
        Transformations.switchMap(notificationsDataSourceFactory.sourceLiveData) { it.networkState },
        Transformations.switchMap(notificationsDataSourceFactory.sourceLiveData) { it.initialLoad },
        { notificationsDataSourceFactory.sourceLiveData.value?.retry() },
        { notificationsDataSourceFactory.sourceLiveData.value?.invalidate() },
        { notificationsDataSourceFactory.sourceLiveData.value?.clearCoroutineJobs() }
    )

    val loadState = pagingState.pagedList
    val errorState = pagingState.refreshState

    /**
     * Runs the Listing's clearCoroutineJobs callback on the current source; nothing happens if the
     * factory has published none yet.
     */
    fun retry() {
        pagingState.clearCoroutineJobs.invoke()
    }
}
