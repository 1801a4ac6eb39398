/*
 * Builds the paged attachment list for the thread screen from the repository used as the paging
 * source factory. It also exposes that repository's latest-source loading and refresh states, plus
 * lambdas that forward refresh, retry and job cleanup to the latest source. Coroutine jobs are
 * cleared when the view model is cleared.
 */
package com.branelor.chat.ui.attachments

import androidx.lifecycle.switchMap
import androidx.paging.Config
import androidx.paging.LivePagedListBuilder
import datasource.ChatThreadRepository
import kotlinx.coroutines.flow.MutableStateFlow
import mathutils.LoadingState
import app.base.NavigationViewModel

class MessagesThreadAttachmentsViewModel(
    val datasourceFactory: ChatThreadRepository
) : NavigationViewModel() {

    val dataSourceFactory: ChatThreadRepository get() = datasourceFactory

    /**
     * The first load asks for 60 items, three pages of 20, and the next page is prefetched when 20
     * items remain.
     */
    val pagedList = LivePagedListBuilder(
        datasourceFactory,
        Config(
            pageSize = 20,
            prefetchDistance = 20,
            initialLoadSizeHint = 20 * 3,
            enablePlaceholders = false
        )
    ).build()

        // The other parts of the paging listing are kept alongside the paged list for the screen
        val sourceLiveData = datasourceFactory.sourceLiveData

        /**
         * switchMap follows each new source, so the states always come from the most recent one.
         */
        val loadingState = sourceLiveData.switchMap { source -> source.resourceState }

        val refreshState = sourceLiveData.switchMap { source -> source.refreshState }

        /**
         * These lambdas do nothing while the repository has no latest source.
         */
        val refresh = {
            datasourceFactory.getLatestSource()?.refresh()
        }

        val retry = {
            datasourceFactory.getLatestSource()?.retry()
        }

        val clearCoroutineJobs = {
            datasourceFactory.getLatestSource()?.clearCoroutineJobs()
        }

        val refreshStateFlow = MutableStateFlow(LoadingState(Any()))

    override fun onCleared() {
        super.onCleared()
        clearCoroutineJobs()
    }
}
