/*
 * Shows a paged, filterable list of athletics events backed by AthleticsViewModel, with a toolbar,
 * pull-to-refresh, a retry button, an empty state and filter chips. bindViews wires the views,
 * creates the adapter, and then calls observeState. observeState feeds the view model's paging
 * stream into the adapter and copies the view model's LiveData into the views. Chip changes go to
 * applyFilters, and the view model's refreshing signal comes back here as adapter.refresh().
 */
package com.branelor.media.athletics.ui

import android.widget.Toast
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.paging.LoadState
import athletics.AthleticsAdapter
import com.branelor.wmrhsd.R
import decoration.SpacingItemDecoration
import dagger.hilt.android.AndroidEntryPoint
import databinding.AthleticsFragmentBinding
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import app.base.NavigationViewModel

@AndroidEntryPoint
class AthleticsFragment :
    Hilt_AthleticsFragment<AthleticsFragmentBinding>() {

    companion object {
        const val DEFAULT_INDEX = 0
    }

    private val viewModel by viewModels<AthleticsViewModel>()

    /**
     * Set only by createAdapter, and reading it before then throws
     * UninitializedPropertyAccessException, so bindViews creates it before observeState or any
     * listener touches it.
     */
    private lateinit var adapter: AthleticsAdapter

    override fun getLayoutResId() = R.layout.athletics_fragment

    fun createAdapter() {
        adapter = AthleticsAdapter(getAthleticsViewModel())
    }

    fun observeState() {
        viewLifecycleOwner.lifecycleScope.launch {
            // collectLatest cancels an unfinished submitData when a newer PagingData arrives, so
            // only the latest generation reaches the list.
            getAthleticsViewModel().pagingFlow.collectLatest { adapter.submitData(it) }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            // The spinner follows the adapter's refresh state: it is on while a refresh load runs
            // and off once that load finishes or fails.
            adapter.loadStateFlow.collectLatest { loadStates ->
                binding.refreshLayout.isRefreshing = loadStates.refresh is LoadState.Loading
            }
        }

        getAthleticsViewModel().itemsLiveData.observe(viewLifecycleOwner) { title ->
            binding.toolbar.title = title
        }

        // The pair's contents are ignored. The LiveData starts with a value, so this fires once
        // when the view starts and again on each reload(), refreshing the adapter each time.
        getAthleticsViewModel().refreshing.observe(viewLifecycleOwner) { pair ->
            adapter.refresh()
        }

        getAthleticsViewModel().filteredItems.observe(viewLifecycleOwner) {
            // The count is passed twice: once to pick the plural form and once as the format
            // argument, so three selected chips get the "other" form filled in with 3.
            binding.filterText =
                resources.getQuantityString(
                    R.plurals.filter_selected_button_text,
                    it.count(),
                    it.count()
                )
        }

        getAthleticsViewModel().error.observe(viewLifecycleOwner) { message ->
            Toast.makeText(requireContext(), message, Toast.LENGTH_SHORT).show()
        }

        getAthleticsViewModel().items.observe(viewLifecycleOwner) { items ->
            binding.filters.setItems(items)
        }

        getAthleticsViewModel().emptyState.observe(viewLifecycleOwner) { isEmpty ->
            binding.emptyState.isVisible = isEmpty
        }
    }

    override fun bindViews() {
        createAdapter()
        adapter.recyclerView = binding.items
        binding.items.addItemDecoration(SpacingItemDecoration(24, 0))
        binding.items.adapter = adapter
        // Returns true for every item, so clicks on ids other than calendar are reported as
        // handled too.
        binding.toolbar.setOnMenuItemClickListener { item ->
            when (item.itemId) {
                R.id.calendar -> transitTo(AthleticsFragmentDirections.actionEventsToCalendar())
            }
            true
        }
        binding.refreshLayout.apply {
            setOnRefreshListener {
                // The switch is cleared at once, and the load-state collector turns it back on
                // while the refresh load runs.
                isRefreshing = false
                adapter.refresh()
            }
        }

        binding.retry.setOnClickListener { adapter.retry() }

        binding.filters.apply {
            addListener { _, selectedOptions ->
                getAthleticsViewModel().applyFilters(selectedOptions)
            }
        }
        observeState()
    }

    override fun bindViewModel() {
        binding.viewModel = getAthleticsViewModel()
    }

    override fun getViewModel(): NavigationViewModel {
        return getAthleticsViewModel()
    }

    fun getAthleticsViewModel(): AthleticsViewModel {
        return viewModel
    }
}
