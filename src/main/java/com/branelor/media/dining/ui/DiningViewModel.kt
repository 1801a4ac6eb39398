/*
 * Holds dining-screen state: organization name and section from SectionsRepository as LiveData,
 * the menu list and current selection, and the paged menus. pagedMenus is a Pager of 20-item pages
 * whose PagingSource comes from diningDataSourceFactory.create() on every load generation, cached
 * in viewModelScope so a new collector reuses loaded pages. selectMenu only works after menuItems
 * is filled, which the fragment does in showMenus.
 */
package com.branelor.media.dining.ui

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.cachedIn

import app.base.NavigationViewModel
import app.paging2.PagedViewModel as DiningPagedViewModel
import app.sections.model.EventsFilterSelection
import menus.DiningMenu
import mapper.DiningMapper
import app.sections.SectionsRepository

import dagger.hilt.android.lifecycle.HiltViewModel

import javax.inject.Inject

import kotlinx.coroutines.flow.map

@HiltViewModel
class DiningViewModel @Inject constructor(
    val diningDataSourceFactory: DiningPagedViewModel,
    organizationRepository: SectionsRepository,
    private val mapper: DiningMapper,
) : NavigationViewModel() {

    /* -------------------------------------------------------------------------------------------------------------- */
    // region LiveData
    /* -------------------------------------------------------------------------------------------------------------- */

    val organizationNameState = organizationRepository.selectedSchool
        .map {
            it.name
        }
        .asLiveData()

    /** The dining section (its filters are the menus). */
    val organizationSection = organizationRepository.currentSection

    /**
     * A null current section yields a null toolbar subtitle.
     */
    val organizationSecondaryState = organizationRepository.currentSection
        .map {
            it?.name
        }
        .asLiveData()

    val mutableStatus: MutableLiveData<DiningMenu?> = MutableLiveData()

    /**
     * Same object as mutableStatus, still exposed as mutable.
     */
    val status: MutableLiveData<DiningMenu?> = mutableStatus

    val mutableSelectedMenu: MutableLiveData<EventsFilterSelection?> = MutableLiveData()

    val selectedMenu: LiveData<EventsFilterSelection?> = mutableSelectedMenu

    fun selectMenu(eventFilterId: Long?) {
        // With menuItems ids [3, 7], selectMenu(7) selects item 7; selectMenu(9) or empty
        // menuItems sets null, clearing the filter.
        mutableSelectedMenu.value = menuItems.value?.find { eventFilterId == it.id }
    }

    val menuItems: MutableLiveData<List<EventsFilterSelection>> = MutableLiveData()

    // endregion

    /* -------------------------------------------------------------------------------------------------------------- */
    // region State
    /* -------------------------------------------------------------------------------------------------------------- */

    val pagedMenus = Pager(
        PagingConfig(
            pageSize = 20,
            enablePlaceholders = false,
            initialLoadSize = 20,
        ),
    ) {
        // Called again after every refresh or invalidation, giving a fresh source.
        diningDataSourceFactory.create()
    }.flow.cachedIn(viewModelScope)

    /**
     * The factory's pagingData as LiveData, observed by the fragment to stop the spinner.
     */
    val networkState = diningDataSourceFactory.pagingData.asLiveData()

    /** The menu filter's holder, as the dining screen's observers name it. */
    val menuSourceFactory: DiningPagedViewModel get() = diningDataSourceFactory

    // endregion
}
