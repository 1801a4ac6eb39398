package datasource

import androidx.lifecycle.MutableLiveData
import androidx.paging.DataSource
import app.school.feed.CombinedFeed
import livefeed.LiveFeedApi
import mapper.LiveFeedMapper

/** Makes the live feed's sources (one per refresh) and exposes the current one. */
class LiveFeedDataSourceFactory(
    private val api: LiveFeedApi,
    private val mapper: LiveFeedMapper
) : DataSource.Factory<Int, CombinedFeed>() {

    /** The filter of the sources made from now on. */
    var filterId: Long? = null

    val sourceLiveData = MutableLiveData<LiveFeedDataSource>()

    override fun create(): DataSource<Int, CombinedFeed> =
        LiveFeedDataSource(api, mapper, filterId).also { sourceLiveData.postValue(it) }

    fun refresh() {
        sourceLiveData.value?.invalidate()
    }

    fun retry() {
        sourceLiveData.value?.retry()
    }

    fun invalidate() {
        sourceLiveData.value?.clearCoroutineJobs()
    }
}
