package homemedia

import android.app.Application
import androidx.paging.PageKeyedDataSource
import app.school.feed.CombinedFeed
import com.branelor.app.livefeed.ui.RefreshState
import datasource.LiveFeedDataSource
import o4.CombinedFeedDataSource
import o4.CombinedFeedDataSourceFactory
import zenrorex.ZenroRexApi
import org.junit.Assert.assertTrue
import datasource.LiveFeedDataSourceFactory
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import livefeed.LiveFeedApi
import mapper.LiveFeedMapper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Issue 8, jobs 2 and 3: the combined feed's and the live feed's pages, filters and load states. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class FeedsTest {

    private val stand = HomeMediaStand()

    @Before
    fun setUp() {
        stand.sync(force = true)
    }

    @After
    fun tearDown() = stand.close()

    private fun initial(source: LiveFeedDataSource, size: Int): Pair<List<CombinedFeed>, Int?> {
        val latch = CountDownLatch(1)
        var result: Pair<List<CombinedFeed>, Int?> = emptyList<CombinedFeed>() to null
        source.loadInitial(PageKeyedDataSource.LoadInitialParams(size, false), object : PageKeyedDataSource.LoadInitialCallback<Int, CombinedFeed>() {
            override fun onResult(data: List<CombinedFeed>, position: Int, totalCount: Int, previousPageKey: Int?, nextPageKey: Int?) = Unit
            override fun onResult(data: List<CombinedFeed>, previousPageKey: Int?, nextPageKey: Int?) {
                result = data to nextPageKey
                latch.countDown()
            }
        })
        latch.await(5, TimeUnit.SECONDS)
        return result
    }

    @Test
    fun combinedFeedFollowsTheSchoolAndTheChosenFilter() {
        val factory = CombinedFeedDataSourceFactory(stand.retrofit.create(ZenroRexApi::class.java), stand.repository, LiveFeedMapper())
        val latch = java.util.concurrent.CountDownLatch(1)
        val titles = mutableListOf<List<String>>()
        val callback = object : PageKeyedDataSource.LoadInitialCallback<Int, CombinedFeed>() {
            override fun onResult(data: List<CombinedFeed>, position: Int, totalCount: Int, previousPageKey: Int?, nextPageKey: Int?) = Unit
            override fun onResult(data: List<CombinedFeed>, previousPageKey: Int?, nextPageKey: Int?) {
                synchronized(titles) { titles.add(data.map { it.title }) }
                latch.countDown()
            }
        }
        (factory.create() as CombinedFeedDataSource).loadInitial(PageKeyedDataSource.LoadInitialParams(20, false), callback)
        latch.await(5, TimeUnit.SECONDS)
        factory.selectedId = 101
        val filtered = java.util.concurrent.CountDownLatch(1)
        (factory.create() as CombinedFeedDataSource).loadInitial(PageKeyedDataSource.LoadInitialParams(20, false), object : PageKeyedDataSource.LoadInitialCallback<Int, CombinedFeed>() {
            override fun onResult(data: List<CombinedFeed>, position: Int, totalCount: Int, previousPageKey: Int?, nextPageKey: Int?) = Unit
            override fun onResult(data: List<CombinedFeed>, previousPageKey: Int?, nextPageKey: Int?) {
                synchronized(titles) { titles.add(data.map { it.title }) }
                filtered.countDown()
            }
        })
        filtered.await(5, TimeUnit.SECONDS)
        assertEquals(listOf("Team wins the final", "Home game on Friday", "Spring concert"), titles[0])
        assertEquals(listOf("Team wins the final", "Spring concert"), titles[1])
        assertTrue(stand.server.requests.last().path.startsWith("api/v2/s/11/combined_feeds.json"))
    }

    @Test
    fun liveFeedPagesTheSectionsPostsAndReportsTheEnd() {
        stand.repository.selectSection(107)
        val factory = LiveFeedDataSourceFactory(stand.retrofit.create(LiveFeedApi::class.java), LiveFeedMapper())
        val first = factory.create() as LiveFeedDataSource
        val (items, next) = initial(first, 3)
        assertEquals(listOf("Post 1", "Post 2", "Post 3"), items.map { it.title })
        assertEquals("https://example.org/img1.png", items.first().live_feed_images?.first()?.url)
        assertEquals(2, next)
        stand.idleUntil { first.refreshState.value == RefreshState.LOADED }
        assertEquals(RefreshState.LOADED, first.refreshState.value)

        val all = initial(factory.create() as LiveFeedDataSource, 20)
        assertEquals(5, all.first.size)
        assertNull(all.second)
    }
}
