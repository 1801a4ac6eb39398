/*
 * Supplies the athletics screen with a cached Paging stream of events, whose source is built by
 * athleticsDataSourceFactory. It also exposes LiveData for the chips, the selected-filter count,
 * errors, the empty state, the toolbar title and a refresh signal. applyFilters and onDaySelected
 * write filter ids or the date into the factory, then invalidate its current pager. The Pager then
 * calls its factory lambda again for a new source. The section's filters arrive from
 * SectionsRepository in init.
 */
package com.branelor.media.athletics.ui

import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.cachedIn
import paging.PagingViewModel
import app.calendar.ui.CalendarViewModel
import calendar.CalendarRepository
import common.AthleticsMapper
import app.sections.model.EventsFilterSelection
import app.model.SelectionItem
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.map
import app.sections.SectionsRepository

@HiltViewModel
class AthleticsViewModel @Inject constructor(
    calendarRepository: CalendarRepository,
    organizationRepository: SectionsRepository,
    val athleticsDataSourceFactory: PagingViewModel,
    val mapper: AthleticsMapper,
) : CalendarViewModel(calendarRepository) {

    /**
     * Chips to show; init sets this together with mutableAllItems on each section emission.
     */
    private val mutableItems = MutableLiveData<List<EventsFilterSelection>>()

    val items: LiveData<List<EventsFilterSelection>> = mutableItems

    private val mutableEmptyState = MutableLiveData<Boolean>()
    val emptyState: LiveData<Boolean> = mutableEmptyState

    private val mutableError = MutableLiveData<String>()
    val error: LiveData<String> = mutableError

    private val mutableFilteredItems = MutableLiveData<Collection<EventsFilterSelection>>()
    val filteredItems: LiveData<Collection<EventsFilterSelection>> = mutableFilteredItems

    private val mutableAllItems = MutableLiveData<List<EventsFilterSelection>>()
    /**
     * Starts at (false, false), so observers get a value as soon as they start. reload sets
     * (false, true), and setting a LiveData value dispatches even when it is equal to the last
     * one, so each reload causes one refresh in the fragment.
     */
    private val mutableRefreshing = MutableLiveData(Pair(false, false))

    val refreshing: LiveData<Pair<Boolean, Boolean>> = mutableRefreshing

    /**
     * Loads pages of 20 without placeholders and fetches more when scrolling comes within 20 items
     * of the loaded edge, keeping at most 60 (Paging needs pageSize + 2 * prefetchDistance).
     * cachedIn shares the stream across collectors.
     */
    val pagingFlow = Pager(
        PagingConfig(
            pageSize = 20,
            prefetchDistance = 20,
            enablePlaceholders = false,
            initialLoadSize = 20,
            maxSize = 60
        )
    ) {
        // Called whenever the Pager needs a new source, including after invalidate().
        athleticsDataSourceFactory.create()
    }.flow.cachedIn(viewModelScope)

    /**
     * Replaced by a copy on each applyFilters so that onDaySelected can reapply the current
     * selection.
     */
    var selectedFilterIds = arrayListOf<SelectionItem>()

    /**
     * Name of the current organization, with nulls skipped; the fragment shows it as the toolbar
     * title.
     */
    val itemsLiveData = organizationRepository.currentOrganization
        .filterNotNull()
        .map { it.name }
        .asLiveData()

    /**
     * Name of the current school, with nulls skipped in the same way.
     */
    val filtersLiveData = organizationRepository.currentSchool
        .filterNotNull()
        .map { it.name }
        .asLiveData()

    override fun onDaySelected(selectedDate: String) {
        val filterIds = selectedFilterIds
        athleticsDataSourceFactory.apply {
            items.clear()
            items.addAll(filterIds)
            if (selectedDate != currentFilter) {
                currentFilter = selectedDate
            }
        }
        // Runs after the factory is updated, so a source built afterwards finds the new ids and
        // date in place; while pager is null, this call does nothing.
        athleticsDataSourceFactory.pager?.invalidate()
    }

    init {
        // The athletics section's filters are the chips; all of them to start with.
        organizationRepository.currentSection.filterNotNull().onEach { section ->
            mutableItems.value = section.filters
            mutableAllItems.value = section.filters
        }.launchIn(viewModelScope)
    }

    fun applyFilters(newSelectedFilters: List<SelectionItem>) {
        // The chosen chips narrow the results from the next load on.
        selectedFilterIds = ArrayList(newSelectedFilters)
        athleticsDataSourceFactory.items.clear()
        athleticsDataSourceFactory.items.addAll(newSelectedFilters)
        athleticsDataSourceFactory.pager?.invalidate()

        // Keeps each section filter whose id matches any selected item, in section order: filters
        // 1, 2, 3 with selection [3, 1] give [1, 3]. Before the section has loaded, the result is
        // an empty list.
        val filteredEvents = mutableAllItems.value?.filter {
            newSelectedFilters.any { system -> it.id == system.id }
        } ?: emptyList()

        // postValue delivers on the main thread later, so the count the fragment shows changes
        // after this method returns.
        mutableFilteredItems.postValue(filteredEvents)
    }

    override fun reload() {
        mutableRefreshing.value = Pair(false, true)
    }

    /**
     * Gives the base class the same filteredItems stream that the fragment counts.
     */
    override fun getSelectedKey(): LiveData<Collection<EventsFilterSelection>> =
        filteredItems
}
