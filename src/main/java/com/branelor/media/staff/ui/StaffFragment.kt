/*
 * Shows a paged staff directory in a RecyclerView, with a search field in the top app bar and a
 * category filter sheet. bindViews creates the adapter, wires the menu and only then calls
 * observeViewModel, so the adapter exists before any observer fires. Typed text is written into
 * the source holder's searchQueryStateFlow. A collector copies it into searchQuery and invalidates
 * the current paging source, and staffPagingFlow then hands the reloaded pages to the adapter. A
 * category pick goes through viewModel.selectStaff, and the selectedStaff collector also clears
 * and collapses the search field.
 */
package com.branelor.media.staff.ui

import android.view.MenuItem
import androidx.appcompat.widget.SearchView
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import base.BackPressedHandler
import app.base.NavigationViewModel
import app.base.collectWhenStarted
import com.branelor.core.ui.models.IdName
import com.branelor.selectionbottomdialog.SelectionBottomSheetDialog
import com.branelor.wmrhsd.R
import dagger.hilt.android.AndroidEntryPoint
import databinding.StaffFragmentBinding
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch
import staff.StaffAdapter
import staff.StaffItemDecoration

@AndroidEntryPoint
class StaffFragment :
    Hilt_StaffFragment<StaffFragmentBinding>(),
    BackPressedHandler {

    val viewModel: StaffViewModel by viewModels()

    override fun getViewModel(): NavigationViewModel = viewModel

    private var searchView: SearchView? = null
    private var job: Job? = null
    lateinit var searchItem: MenuItem

    var searchQuery: String = ""

    /**
     * Collapses the expanded search view and returns false, otherwise returns true; the
     * isInitialized check is needed because searchItem is only assigned once the search menu item
     * has been clicked.
     */
    override fun onBackPressed(): Boolean {
        if (searchView != null && ::searchItem.isInitialized && searchItem.isActionViewExpanded) {
            searchItem.collapseActionView()
            return false
        }
        return true
    }

    lateinit var adapter: StaffAdapter

    fun observeViewModel() {
        // Every emitted section id reloads the whole list through adapter.refresh.
        viewModel.organizationIdLiveData.observe(
            viewLifecycleOwner,
            Observer {
                adapter.refresh()
            }
        )
        // For each selection, an open search field is emptied without submitting and collapsed;
        // setQuery("") also reaches onQueryTextChange, which resets the query flow to "" when a
        // query was active.
        viewModel.selectedStaff.collectWhenStarted(viewLifecycleOwner) {
            viewModel.selectStaff(it)
            if (::searchItem.isInitialized && searchItem.isActionViewExpanded) {
                searchView?.setQuery("", false)
                searchItem.collapseActionView()
            }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            // Null values are skipped, and collectLatest drops an unfinished handler as soon as a
            // newer query arrives.
            viewModel.staffDataSourceFactory.searchQueryStateFlow.filterNotNull()
                .collectLatest {
                    searchQuery = it
                    // A new query reloads the directory with it.
                    viewModel.staffDataSourceFactory.pagingSource?.invalidate()
                }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            // collectLatest cancels submitting an older PagingData once a newer one is emitted.
            viewModel.staffPagingFlow.collectLatest {
                adapter.submitData(it)
            }
        }
        // The spinner is hidden at once, and paging load state does not drive it. refresh reloads
        // the whole list.
        binding.swipeRefreshLayout.setOnRefreshListener {
            binding.swipeRefreshLayout.isRefreshing = false
            adapter.refresh()
        }
    }

    /** The staff section's categories; a pick (or "no filter") reloads the directory with it. */
    private fun showFilters() {
        // Before a section is loaded, filters is empty and the sheet opens with no options.
        val filters = viewModel.currentSection.value?.filters.orEmpty()
        // The current category, or -1L when none is set, is passed as the preselected id; the
        // first callback filters by the picked item and the second clears the filter by passing
        // null.
        SelectionBottomSheetDialog.showSingleSelection(
            parentFragmentManager,
            getString(R.string.filter),
            filters.map { IdName(it.name, it.categoryId) }.toTypedArray(),
            viewModel.staffDataSourceFactory.categoryId ?: -1L,
            { picked: IdName -> viewModel.selectStaff(picked) },
            { viewModel.selectStaff(null) }
        )
    }

    fun createAdapter() {
        adapter = StaffAdapter(viewModel)
    }

    override fun getLayoutResId(): Int = R.layout.staff_fragment

    /**
     * Order matters: the adapter must be created before staffRv gets it and before
     * observeViewModel refers to it.
     */
    override fun bindViews() {
        createAdapter()
        binding.run {
            viewModel = this@StaffFragment.viewModel
            staffRv.adapter = adapter
            staffRv.addItemDecoration(StaffItemDecoration())
            topAppBar.setOnMenuItemClickListener {
                when (it.itemId) {
                    R.id.search -> {
                        // The action view and item are captured on each click of the search item,
                        // which onBackPressed and the selection collector rely on.
                        searchView = it.actionView as SearchView
                        searchItem = it

                        searchView?.run {
                            queryHint = context.getString(R.string.search_staff)
                            setOnQueryTextListener(object : SearchView.OnQueryTextListener {
                                // Submitting only returns true, because searching already happens
                                // on every text change.
                                override fun onQueryTextSubmit(query: String?): Boolean = true

                                override fun onQueryTextChange(newText: String?): Boolean {
                                    // Blank text after an active query writes ""; otherwise the
                                    // raw text is written, null as "". For example, "  " after
                                    // "ab" gives "", but "  " with no prior query gives "  ".
                                    if (newText?.isBlank() == true && searchQuery.isNotEmpty()) {
                                        this@StaffFragment.viewModel.staffDataSourceFactory.searchQueryStateFlow.value =
                                            ""
                                        return true
                                    }
                                    this@StaffFragment.viewModel.staffDataSourceFactory.searchQueryStateFlow.value =
                                        newText ?: ""
                                    return true
                                }
                            })
                        }

                        true
                    }
                    R.id.menu_filter -> {
                        showFilters()
                        true
                    }
                    else -> false
                }
            }
        }
        observeViewModel()
    }
}
