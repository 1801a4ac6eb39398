/*
 * Exercises the paging sources and view models behind the news, staff, events and athletics
 * sections directly on HomeMediaStand, with no activity. setUp runs a forced organization sync,
 * and each test then selects a section id on the sections repository so that section-scoped
 * requests go to that section. The page helper reads one refresh page at a time. Filters, searches
 * and days are changed by setting fields on the source holders or calling the view models. A new
 * source is then built and its first page is read again to see the narrowed data.
 */
package homemedia

import android.app.Application
import androidx.paging.PagingConfig
import androidx.paging.PagingSource
import app.calendar.CalendarApi
import app.classes.AthleticsApi
import app.classes.ClassRepository
import app.mapping.ClassesMapper
import app.model.SelectionItem
import com.branelor.media.athletics.ui.AthleticsViewModel
import common.AthleticsMapper
import paging.PagingViewModel
import calendar.CalendarRepository
import calendar.EventsRequest
import com.branelor.media.events.ui.EventsViewModel
import events.EventsPagingSourceFactory
import shared.EventsMapper
import source.EventsPagingSourceHolder
import app.paging.records.RecordSourceHolder
import app.paging.staff.StaffRepository
import app.paging.staff.StaffSourceHolder
import app.sections.SectionsRepository
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import mappers.StaffMemberMapper
import mathutils.ResourceSuccess
import news.mapper.ArticleMapper
import news.remote.NewsArticlesRemoteSource
import news.remote.NewsArticlesService
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import staff.StaffApi

/**
 * Rules under the from-start tests (MediaFromStartTest): news paging ends, staff search,
 * events by day with the calendar's event days, athletics by chips and day.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MediaSectionsTest {

    private val stand = HomeMediaStand()
    /**
     * Read through the stand each time, so every test uses the repository that setUp synced.
     */
    private val repository: SectionsRepository get() = stand.repository

    @Before
    fun setUp() {
        stand.sync(force = true)
    }

    @After
    fun tearDown() = stand.close()

    /**
     * Loads one refresh page from the given key, which is null for the first page. An Error result
     * is rethrown, so a failed request fails the test with its own cause and not with a cast
     * exception.
     */
    private fun <T : Any> PagingSource<Int, T>.page(key: Int? = null, size: Int = 20) = runBlocking {
        val result = load(PagingSource.LoadParams.Refresh(key, size, false))
        (result as? PagingSource.LoadResult.Error)?.let { throw it.throwable }
        result as PagingSource.LoadResult.Page<Int, T>
    }

    @Test
    fun newsPagingStopsAtTheLastPage() {
        repository.selectSection(101)
        val holder = RecordSourceHolder(
            NewsArticlesRemoteSource(stand.retrofit.create(NewsArticlesService::class.java), ArticleMapper()),
            PagingConfig(pageSize = 2)
        )
        // With a page size of two, the first page points to key 2. Loading from that key returns
        // only "Art show" and no next key, which is where paging stops.
        val first = holder(-1).page(size = 2)
        assertEquals(2, first.nextKey)
        val second = holder(-1).page(key = 2, size = 2)
        assertEquals(listOf("Art show"), second.data.map { it.title })
        assertNull(second.nextKey)
    }

    @Test
    fun staffDirectoryFollowsCategoryAndSearch() {
        repository.selectSection(103)
        val holder = StaffSourceHolder(StaffRepository(stand.retrofit.create(StaffApi::class.java), StaffMemberMapper()))
        // With no filter all three staff members come back. Setting category 1 together with the
        // query "moss" leaves only Cara Moss. holder() is called again after the change so that
        // the new source reads the current values.
        assertEquals(3, holder().page().data.size)
        holder.categoryId = 1
        holder.searchQueryStateFlow.value = "moss"
        val found = holder().page().data
        assertEquals(listOf("Cara Moss"), found.map { it.fullName })
    }

    @Test
    fun eventsFollowTheFilterAndTheChosenDayAndTheCalendarMarksEventDays() {
        repository.selectSection(106)
        val calendarRepository = CalendarRepository(stand.retrofit.create(CalendarApi::class.java))
        val holder = EventsPagingSourceHolder(calendarRepository)
        val viewModel = EventsViewModel(calendarRepository, repository, holder, EventsMapper())
        // Builds a fresh events paging source from the factory on every call, so each page read
        // after a filter or day change sees the view model's current state.
        val newSource = { EventsPagingSourceFactory(0, viewModel)() as PagingSource<Int, app.events.model.EventItem> }
        assertEquals(3, newSource().page().data.size)

        // Category 31 narrows the three events to the two sports events, returned in order, with
        // the first one's time shown as a start-to-end range.
        holder.categoryId = 31
        val sports = newSource().page().data
        assertEquals(listOf("Home game", "Sports day"), sports.map { it.title })
        assertEquals("6:00 PM - 8:00 PM", sports.first().timeText)

        viewModel.onDaySelected("2027-01-10")
        // Choosing a day invalidates the holder's current source, which is how a live pager would
        // be told to reload. The test then builds a new source itself, and of the two sports
        // events only "Sports day" is returned for 2027-01-10.
        assertEquals(holder.currentSource?.invalid, true)
        assertEquals(listOf("Sports day"), newSource().page().data.map { it.title })

        // The event-days flow for 2026 is collected to its end, and only its last emission, the
        // success, is checked. It holds the two December days that have events.
        val days = runBlocking { EventsRequest(calendarRepository, emptyList(), 2026).flow.toList() }.last()
        @Suppress("UNCHECKED_CAST")
        assertEquals(listOf("2026-12-18", "2026-12-20"), (days as ResourceSuccess<EventsRequest.EventDays>).data.events.map { it.yearMonthDay })
    }

    @Test
    fun athleticsResultsFollowTheChipsAndTheDay() {
        repository.selectSection(108)
        val calendarRepository = CalendarRepository(stand.retrofit.create(CalendarApi::class.java))
        val factory = PagingViewModel(ClassRepository(stand.retrofit.create(AthleticsApi::class.java)), ClassesMapper())
        val viewModel = AthleticsViewModel(calendarRepository, repository, factory, AthleticsMapper())
        // The view model loads its chips asynchronously, so the main looper is run until items is
        // set.
        stand.idleUntil { viewModel.items.value != null }
        assertEquals(listOf("Track", "Swim"), viewModel.items.value?.map { it.name })
        assertEquals(3, factory.create().page().data.size)

        // Choosing the Track chip (id 51) narrows the results to its two events, and the first
        // detail row of the first event is marked as highlighted.
        viewModel.applyFilters(listOf(SelectionItem("Track", 51)))
        val track = factory.create().page().data
        assertEquals(listOf("100 m", "Long jump"), track.map { it.eventName })
        assertEquals(true, track.first().details.first().isHighlighted)

        // The day is applied on top of the chip: within Track, only Long jump is returned for
        // 2026-12-11.
        viewModel.onDaySelected("2026-12-11")
        assertEquals(listOf("Long jump"), factory.create().page().data.map { it.eventName })
    }
}
