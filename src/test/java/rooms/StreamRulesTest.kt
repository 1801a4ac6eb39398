/*
 * Checks, under Robolectric against a StubServer fed from a JSON data file, that the class stream
 * pages through the app's Retrofit API, repository and mapper: the test observes the paged-list
 * LiveData and drives loading by hand until the source reports success with four items (or 30
 * seconds pass), then checks their order, one grade and both load states.
 */
package rooms

import android.app.Application
import android.os.Looper
import androidx.paging.Config
import androidx.paging.DataSource
import androidx.paging.LivePagedListBuilder
import androidx.paging.PagedList
import app.assessments.model.SubmissionProgress
import app.mapping.ClassesMapper
import app.state.RoomsRequestInterceptor
import app.stream.api.StreamAPI
import app.ui.functions.AttachmentMapper
import brivelio.BriveLioSourceFactory
import java.io.File
import mathutils.ResourceSuccess
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config as RobolectricConfig
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import streammapper.StreamListMapper
import streammapper.StreamRepository
import streammodels.AssessmentItem
import streammodels.StreamItem
import stubs.StubServer

/** The class stream's rules: its pages follow the service's page token, and the source's load states. */
@RunWith(RobolectricTestRunner::class)
@RobolectricConfig(application = Application::class)
class StreamRulesTest {

    /**
     * JUnit builds a new instance, and so a new server, for each test; tearDown shuts it down.
     */
    private val server = StubServer(File("src/test/resources/rooms.json")).start()
    private val repository = StreamRepository(
        Retrofit.Builder().baseUrl(server.url())
            .client(OkHttpClient.Builder().addInterceptor(RoomsRequestInterceptor().apply { currentClassId = "class-1" }).build())
            .addConverterFactory(GsonConverterFactory.create()).build().create(StreamAPI::class.java),
        StreamListMapper(),
    )

    @After
    fun tearDown() = server.shutdown()

    @Test
    fun pagesFollowThePageTokenAndEndInSuccess() {
        val factory = BriveLioSourceFactory(AttachmentMapper(ClassesMapper(), 2), repository)
        // Config gives page size 2, prefetch distance 1, no placeholders and an initial load of 2,
        // so four items need at least two loads.
        @Suppress("UNCHECKED_CAST")
        val pages = LivePagedListBuilder(factory as DataSource.Factory<String, StreamItem>, Config(2, 1, false, 2)).build()
        var list: PagedList<StreamItem>? = null
        // LiveData computes nothing until it has an active observer, so observing here starts the
        // first load.
        pages.observeForever { list = it }
        val loaded = { factory.sourceLiveData.value?.networkState?.value is ResourceSuccess<*> && (list?.size ?: 0) >= 4 }
        val end = System.currentTimeMillis() + 30_000
        while (!loaded() && System.currentTimeMillis() < end) {
            // Touching the last item lets the list request the next page.
            list?.let { if (it.isNotEmpty()) it.loadAround(it.size - 1) }
            // Runs the tasks posted to the main looper, which deliver new lists to the observer.
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        assertEquals(listOf("an1", "as1", "a1", "a2"), list!!.map { it.id })
        // The cast throws if the fourth item is not an assessment.
        val graded = list!![3] as AssessmentItem
        assertEquals(listOf(SubmissionProgress.GRADED, 3, 6), listOf(graded.submissionState, graded.assessmentPoints, graded.totalPoint))
        val source = factory.sourceLiveData.value!!
        assertTrue(source.initialLoadState.value is ResourceSuccess<*> && source.networkState.value is ResourceSuccess<*>)
    }
}
