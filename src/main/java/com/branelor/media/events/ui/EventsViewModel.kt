/*
 * Holds the events screen's state: the selected organization, a paged stream of events for the
 * chosen calendar day, and LiveData for selection, loading, errors and emptiness. Choosing a day
 * stores the date as the query in the shared EventsPagingSourceHolder and invalidates its current
 * source, so the pager rebuilds from the new query. Private mutable fields sit behind read-only
 * LiveData, and their setters must run on the main thread.
 */
package com.branelor.media.events.ui

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.cachedIn
import calendar.CalendarRepository
import events.EventsPagingSourceFactory
import dagger.hilt.android.lifecycle.HiltViewModel
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.map
import javax.inject.Inject
import app.sections.model.EventsFilterSelection
import app.sections.SectionsRepository
import shared.EventsMapper
import source.EventsPagingSourceHolder
import app.calendar.ui.CalendarViewModel

@HiltViewModel
class EventsViewModel @Inject constructor(
    calendarRepository: CalendarRepository,
    organizationRepository: SectionsRepository,
    val eventsDataSourceFactory: EventsPagingSourceHolder,
    private val mapper: EventsMapper,
) : CalendarViewModel(calendarRepository) {

    val organizationNameState =
        organizationRepository.selectedSchool.map { it.name }.asLiveData()
    val organizationLogoState =
        organizationRepository.currentSection.filterNotNull().asLiveData()

    private val selectedEventMutable = MutableLiveData<EventsFilterSelection?>()
    val selectedEvent: LiveData<EventsFilterSelection?> = selectedEventMutable

    val eventsMutable = MutableLiveData<List<EventsFilterSelection>>()

    private val loadingMutable = MutableLiveData(Pair(false, false))
    val loading: LiveData<Pair<Boolean, Boolean>> = loadingMutable

    private val refreshMutable = MutableLiveData<Boolean>()
    val refreshing: LiveData<Boolean> = refreshMutable

    private val errorMutable = MutableLiveData<Throwable?>()
    val error: LiveData<Throwable?> = errorMutable

    private val emptyMutable = MutableLiveData<Boolean>()
    val empty: LiveData<Boolean> = emptyMutable

    val dialogMutable = MutableLiveData<Any?>()
    val dialog: LiveData<Any?> = dialogMutable

    /**
     * Pages hold 20 items and have no placeholders. cachedIn keeps loaded pages in viewModelScope,
     * so a recreated fragment collects them again without a new load.
     */
    val pagedEvents = Pager(
        PagingConfig(
            pageSize = 20,
            enablePlaceholders = false,
            initialLoadSize = 20
        ),
        pagingSourceFactory = EventsPagingSourceFactory(0, this)
    ).flow.cachedIn(viewModelScope)

    override fun onDaySelected(selectedDate: String) {
        // The query is written only when the date changes, but the source is invalidated every
        // time, so picking the same day still refreshes. When there is no current source, the call
        // does nothing.
        if (selectedDate != eventsDataSourceFactory.query) {
            eventsDataSourceFactory.query = selectedDate
        }
        eventsDataSourceFactory.pagingSource?.invalidate()
    }

    fun selectEventById(id: Long?) {
        // Looks up the selection in eventsMutable: a null id, a null list or no match clears it,
        // and when ids repeat the first match wins.
        selectedEventMutable.value = eventsMutable.value?.firstOrNull { id != null && it.id == id }
    }

    /** Shows or hides the calendar (the first flag), animating the change. */
    fun setCalendarShown(shown: Boolean) {
        loadingMutable.value = Pair(shown, true)
    }

    override fun reload() {
        loadingMutable.value = Pair(false, true)
    }

    override fun getSelectedKey() = selectedEvent.map { it?.id }

    /** The events pager's source holder, as its factory names it. */
    val pagingSourceFactory: EventsPagingSourceHolder get() = eventsDataSourceFactory
}
