/*
 * Builds a year of month grids and tracks the selected day, the search text and the loaded event
 * days for a calendar screen. Two coroutines start at construction. One calls reload() once
 * searchQuery has been quiet for 500 ms. The other calls onDaySelected whenever selectedDay
 * changes. buildMonths fills the grid and starts a collector that loads events for each selection.
 * loadEvents puts each result into the map in monthsMediator, and eventDays flattens that map.
 * Subclasses supply the selection key, the day handling and reload.
 */
package app.calendar.ui

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asFlow
import androidx.lifecycle.asLiveData
import androidx.lifecycle.liveData
import androidx.lifecycle.viewModelScope
import calendar.CalendarRepository
import calendar.EventsRequest
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import kotlinx.coroutines.Dispatchers.IO
import kotlinx.coroutines.Dispatchers.Main
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.launch
import mathutils.AuthResultFailure
import mathutils.LoadingState
import mathutils.ResourceSuccess
import app.base.NavigationViewModel

abstract class CalendarViewModel(
    private val calendarRepository: CalendarRepository
) : NavigationViewModel() {

    companion object {
        /**
         * The fixed US locale keeps the yyyy-MM and yyyy-MM-dd keys in ASCII digits on any device
         * locale.
         */
        private val yearMonthFormat = SimpleDateFormat("yyyy-MM", Locale.US)
        private val yearMonthDayFormat = SimpleDateFormat("yyyy-MM-dd", Locale.US)
    }

    /**
     * This calendar is shared and mutable. buildMonths steps it forward day by day, so after a
     * call it sits on January 1 of the following year.
     */
    private val calendar = Calendar.getInstance()

    /**
     * Starts at today's date, read when the object is built and before any buildMonths call moves
     * the calendar.
     */
    val selectedDate = MutableLiveData(yearMonthDayFormat.format(calendar.time))
    val searchQuery = MutableLiveData("")
    val searchText: LiveData<String> = searchQuery

    private val mutableDays = MutableLiveData<List<CalendarMonth>>()
    val days: LiveData<List<CalendarMonth>> = mutableDays

    private val mutableEvents = MutableLiveData<List<CalendarDay>>()
    val dayEvents: LiveData<List<CalendarDay>> = mutableEvents

    abstract fun getSelectedKey(): LiveData<*>

    private val mutableSelection = MutableLiveData<List<String>>()

    private val mutableSelectedDay = MutableLiveData<String>()
    val selectedDay: LiveData<String> = mutableSelectedDay

    private val mutableMarked = MutableLiveData<List<String>>()

    private val mutableError = MutableLiveData<String>()

    // Loaded entries, keyed by the number passed to loadEvents
    val monthsMediator = MediatorLiveData<MutableMap<Int, List<CalendarDay>>>()

    // All loaded entries flattened into a single list
    val eventDays: LiveData<List<CalendarDay>> = liveData(Main) {
        // collectLatest drops an unfinished emit when a newer map arrives. Each emission is every
        // stored list joined in map order.
        monthsMediator.asFlow().collectLatest { datesMap ->
            emit(datesMap.flatMap { it.value })
        }
    }

    /** A tapped day of the calendar: it becomes the selected date and narrows the list to it. */
    fun selectDay(day: String) {
        selectedDate.value = day
        mutableSelectedDay.value = day
    }

    abstract fun onDaySelected(index: String)
    abstract fun reload()

    /**
     * A null day is passed on as an empty string.
     */
    private suspend fun observeSelection() = selectedDay.asFlow().collectLatest {
        onDaySelected(it ?: "")
    }

    /**
     * Each change restarts the 500 ms wait, so three quick keystrokes cause one reload. The
     * initial empty value also leads to one reload after 500 ms.
     */
    private suspend fun observeSearchQuery() = searchQuery.asFlow().debounce(500).collectLatest {
        reload()
    }

    init {
        // The map is seeded here because loadEvents writes through a null-safe call, and a null
        // map would silently drop every result.
        monthsMediator.value = mutableMapOf()
        viewModelScope.launch(Main) { observeSearchQuery() }
        viewModelScope.launch(Main) { observeSelection() }
    }

    fun buildMonths(year: Int): List<CalendarMonth> {
        // Each call launches one more collector. It passes year as the month key to loadEvents for
        // every value of mutableSelection.
        viewModelScope.launch(Main) {
            mutableSelection.asFlow().collectLatest { selection -> loadEvents(year, selection) }
        }
        val months = mutableListOf<CalendarMonth>()
        calendar.set(Calendar.YEAR, year)
        calendar.set(Calendar.MONTH, 0) // index base is 0
        calendar.set(Calendar.DAY_OF_MONTH, 1)
        // The loop ends when adding days rolls over into the next year.
        while (calendar.get(Calendar.YEAR) == year) {
            val monthIndex = calendar.get(Calendar.MONTH)
            val days = mutableListOf<CalendarDay>()
            // These are blank leading cells. For example, if the 1st is a Wednesday (4) and the
            // week starts on Sunday (1), that gives 3 blanks. The count wraps around the week.
            val dayIndex = (calendar.get(Calendar.DAY_OF_WEEK) - calendar.firstDayOfWeek + 7) % 7
            if (dayIndex > 0) {
                val emptyDays = List(dayIndex) { CalendarDay("", "") }
                days.addAll(emptyDays)
            }
            val monthName = yearMonthFormat.format(calendar.time)
            // The title uses the device locale: the long month name, a space, then the year.
            val monthText =
                calendar.getDisplayName(Calendar.MONTH, Calendar.LONG, Locale.getDefault())
                    .orEmpty() + " $year"
            // Adds one cell per date until the month rolls over. For example, February of a leap
            // year adds 29 cells after its blanks.
            while (calendar.get(Calendar.MONTH) == monthIndex) {
                val dayName = yearMonthDayFormat.format(calendar.time)
                val dayText = calendar.get(Calendar.DATE).toString()
                val day = CalendarDay(dayName, dayText)
                days.add(day)
                calendar.add(Calendar.DAY_OF_MONTH, 1)
            }
            months.add(CalendarMonth(monthName, monthText, days))
        }
        return months
    }

    override fun onCleared() {
        // Only the subclass's key source is detached here. Load sources detach themselves once
        // they leave the loading state.
        monthsMediator.removeSource(getSelectedKey())
    }

    fun loadEvents(month: Int, selection: List<String>) {
        // Each call adds a fresh source. A later result for the same month key overwrites the
        // earlier one.
        val source = EventsRequest(calendarRepository, selection, month).flow.asLiveData()
        monthsMediator.addSource(source) {
            if (it !is LoadingState) {
                // Stop observing the source once it has left the loading state
                monthsMediator.removeSource(source)
            }
            when (it) {
                is ResourceSuccess -> {
                    // The map is changed in place and then reassigned, so observers are notified
                    // even though it is the same map object.
                    val currentState = monthsMediator.value

                    currentState?.put(month, it.value.events)

                    monthsMediator.value = currentState
                }
                is AuthResultFailure -> {
                    val currentState = monthsMediator.value

                    // An auth failure stores an empty list, replacing any earlier entries for this
                    // key.
                    currentState?.put(month, listOf())

                    monthsMediator.value = currentState
                }
                else -> { }
            }
        }
    }
}
