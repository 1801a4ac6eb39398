/*
 * Holds the staff directory's paging pipeline and its category selection. selectStaff publishes
 * the choice through selectedStaff, copies its id into the StaffSourceHolder's categoryId and
 * invalidates the current paging source. Pager then calls the holder's invoke for a fresh source,
 * so the holder's fields are state shared with the fragment.
 */
package com.branelor.media.staff.ui

import android.content.Intent
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.cachedIn
import app.base.NavigationViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import app.model.SelectionItem
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import mappers.StaffMemberMapper
import app.paging.staff.StaffSourceHolder
import app.sections.SectionsRepository

@HiltViewModel
class StaffViewModel @Inject constructor(
    organizationRepository: SectionsRepository,
    val staffDataSourceFactory: StaffSourceHolder,
    val mapper: StaffMemberMapper
) : NavigationViewModel() {

    /**
     * The selected section's name is exposed as LiveData, and null sections are skipped.
     */
    val organizationLiveData = organizationRepository.getSelectedSection().filterNotNull()
        .map { it.name }
        .asLiveData()
    /** The staff section (its filters are the directory's categories). */
    val currentSection = organizationRepository.currentSection

    val organizationIdLiveData = organizationRepository.getCurrentSectionFlow().filterNotNull()
        .map { it.id }
        .asLiveData()

    private val selectedStaffState = MutableStateFlow<SelectionItem?>(null)
    val selectedStaff: StateFlow<SelectionItem?> = selectedStaffState

    val intentEvent = MutableLiveData<Intent?>()

    /**
     * The emission runs in a coroutine, but the category update and invalidation happen at once.
     * Invalidation runs even when the id is unchanged, so selecting null while categoryId is
     * already null still reloads the list.
     */
    fun selectStaff(selection: SelectionItem?) {
        viewModelScope.launch {
            selectedStaffState.emit(selection)
        }

        val staffCategory = selection?.id
        if (staffCategory != staffDataSourceFactory.categoryId) {
            staffDataSourceFactory.categoryId = staffCategory
        }
        staffDataSourceFactory.pagingSource?.invalidate()
    }

    /**
     * Pages hold 20 items, the first load is also 20, and there are no placeholders; cachedIn
     * keeps loaded pages for new collectors while the view model lives.
     */
    val staffPagingFlow = Pager(
        PagingConfig(pageSize = 20, enablePlaceholders = false, initialLoadSize = 20),
        pagingSourceFactory = staffDataSourceFactory::invoke
    ).flow
        .cachedIn(viewModelScope)
}
