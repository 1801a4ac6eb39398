/*
 * Shows the dining section's menus as a paged RecyclerView with swipe-to-refresh and a
 * single-choice menu filter. bindViews must run first: it creates the adapter, wires listeners and
 * only then starts observeData, which needs the lateinit adapter. Paged data flows from the view
 * model into the adapter, and the adapter's load states drive the refresh spinner. A pick in the
 * filter sheet goes through viewModel.selectMenu, and the selectedMenu observer then calls
 * adapter.refresh so paging reloads from a new source.
 */
package com.branelor.media.dining.ui

import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.paging.LoadState

import dining.DiningAdapter
import dining.DiningObserver
import dining.collectDiningEmptyState
import app.base.NavigationViewModel
import databinding.FragmentDiningBinding

import com.branelor.core.ui.models.IdName
import com.branelor.selectionbottomdialog.SelectionBottomSheetDialog
import com.branelor.wmrhsd.R

import dagger.hilt.android.AndroidEntryPoint

import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

@AndroidEntryPoint
class DiningFragment : Hilt_DiningFragment<FragmentDiningBinding>() {

    /* -------------------------------------------------------------------------------------------------------------- */
    // region Accessors
    /* -------------------------------------------------------------------------------------------------------------- */

    val viewModel: DiningViewModel by viewModels()
    override fun getViewModel(): NavigationViewModel = viewModel
    override fun getLayoutResId(): Int = R.layout.dining_fragment

    /**
     * Set only by createAdapter in bindViews; touching it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var diningAdapter: DiningAdapter

    // endregion

    /* -------------------------------------------------------------------------------------------------------------- */
    // region Lifecycle
    /* -------------------------------------------------------------------------------------------------------------- */

    fun observeData() {
        viewModel.organizationSecondaryState.observe(viewLifecycleOwner) {
            binding.toolbar.subtitle = it
        }

        // Both collectors run in the view lifecycle scope, so they stop when the view is
        // destroyed; collectLatest drops an unfinished submitData when newer PagingData arrives.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.pagedMenus.collectLatest { menus ->
                diningAdapter.submitData(menus)
            }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            // The spinner shows only while the refresh load is Loading, so appends never trigger
            // it.
            diningAdapter.loadStateFlow.collectLatest { loadStates ->
                binding.swipeRefresh.isRefreshing = loadStates.refresh is LoadState.Loading
            }
        }

        viewModel.selectedMenu.observe(viewLifecycleOwner) {
            // The chosen menu becomes the source's filter.
            DiningObserver(this, 1)(it)
            // refresh makes the Pager request a new PagingSource, so the list reloads after every
            // selection change, including a clear.
            diningAdapter.refresh()
        }

        viewModel.networkState.observe(viewLifecycleOwner) {
            // This and the loadStateFlow collector both write isRefreshing, so whichever runs last
            // decides the spinner.
            binding.swipeRefresh.isRefreshing = false
            // The dining info (disclaimer) of the loaded menus.
            DiningObserver(this, 2)(it)
        }
    }

    override fun bindViews() {
        createAdapter()
        binding.recyclerView.adapter = diningAdapter
        // Every item falls to else and returns false, so toolbar menu clicks are reported
        // unhandled.
        binding.toolbar.setOnMenuItemClickListener { menu ->
            when (menu.itemId) {
                else -> false
            }
        }
        binding.eventsTabLayout.setOnMenuItemClickListener { menu ->
            if (menu.itemId == R.id.menu_filter) showMenus()
            // Only the filter item is reported as consumed.
            menu.itemId == R.id.menu_filter
        }
        binding.filterButton.setOnClickListener {
            // Clears the menu filter; the selectedMenu observer then reloads the list.
            viewModel.selectMenu(null)
        }
        binding.swipeRefresh.apply {
            setOnRefreshListener {
                diningAdapter.refresh()
                // Hidden right away; the loadStateFlow collector turns it back on while the
                // refresh load runs.
                isRefreshing = false
            }
        }
        observeData()
        viewLifecycleOwner.lifecycleScope.launch { collectDiningEmptyState() }
    }

    /** The dining section's menus; a pick (or "no filter") reloads the menus with it. */
    private fun showMenus() {
        // Empty when the section or its filters are null, giving an empty sheet.
        val menus = viewModel.organizationSection.value?.filters.orEmpty()
        // Must be filled before any pick, since selectMenu resolves the picked id against
        // menuItems.
        viewModel.menuItems.value = menus
        // When no menu is selected, -1L is passed as the current id; a pick selects by id, the
        // other callback clears.
        SelectionBottomSheetDialog.showSingleSelection(
            parentFragmentManager,
            getString(R.string.filter),
            menus.map { IdName(it.name, it.id) }.toTypedArray(),
            viewModel.selectedMenu.value?.id ?: -1L,
            { picked: IdName -> viewModel.selectMenu(picked.id) },
            { viewModel.selectMenu(null) }
        )
    }

    fun createAdapter() {
        diningAdapter = DiningAdapter(viewModel)
    }

    override fun bindViewModel() {
        binding.viewModel = viewModel
    }

    // endregion
}
