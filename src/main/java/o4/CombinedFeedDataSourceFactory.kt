package o4

import androidx.lifecycle.MutableLiveData
import androidx.paging.DataSource
import app.school.feed.CombinedFeed
import app.sections.SectionsRepository
import mapper.LiveFeedMapper
import zenrorex.ZenroRexApi

/**
 * Makes the combined feed's sources (one per refresh) for the selected school, with the filter of
 * the moment: filterId is the school's filter group, selectedId the chosen filter in it.
 */
class CombinedFeedDataSourceFactory(
    private val api: ZenroRexApi,
    private val repository: SectionsRepository,
    private val mapper: LiveFeedMapper
) : DataSource.Factory<Int, CombinedFeed>() {

    var selectedId: Long? = null
    var filterId: Long? = null

    val feedState = MutableLiveData<CombinedFeedDataSource>()

    override fun create(): DataSource<Int, CombinedFeed> =
        CombinedFeedDataSource(api, mapper, filterId ?: repository.selectedSchool.value.id, selectedId)
            .also { feedState.postValue(it) }

    fun refresh() {
        feedState.value?.invalidate()
    }

    fun retry() {
        feedState.value?.retryAllFailed()
    }

    fun invalidate() {
        feedState.value?.invalidate()
    }
}
