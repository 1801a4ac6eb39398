/*
 * Shows a paged, swipe-refreshable list of events beside a calendar, all driven by
 * EventsViewModel. bindViews wires the view model's LiveData to handlers and streams its pager
 * into EventsAdapter, while bindViewModel hands the same view model to the layout's data binding.
 * Every observer and collector is tied to viewLifecycleOwner, so they stop when the view is
 * destroyed and start again when it is recreated.
 */
package com.branelor.media.events.ui

import androidx.fragment.app.ToolbarMenuItemClickListener
import androidx.fragment.app.SwipeRefreshListener
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.paging.LoadState
import com.branelor.wmrhsd.R
import app.base.NavigationViewModel
import app.events.ui.EventsLoadStateObserver
import app.main.tasks.ObserverAdapter
import common.ScrollListener
import dagger.hilt.android.AndroidEntryPoint
import databinding.EventsBinding
import app.events.ui.EventsAdapter
import app.events.ui.EventsFragmentHandler
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import shared.SpaceItemDecoration

@AndroidEntryPoint
class EventsFragment : Hilt_EventsFragment<EventsBinding>() {

    /**
     * Assigned in bindViews, so it must not be read before that runs, or lateinit throws.
     */
    lateinit var adapter: EventsAdapter
    val viewModel: EventsViewModel by viewModels()

    override fun bindViews() {
        activity?.title = getString(R.string.title_events_fragment)
        viewModel.organizationLogoState.observe(
            viewLifecycleOwner,
            ObserverAdapter(2, EventsFragmentHandler(this, 1))
        )
        binding.calendarToolbarLayout.setOnMenuItemClickListener(ToolbarMenuItemClickListener(11, this))
        // The adapter has to exist before the two collectors below read it and before it is
        // attached to the list.
        adapter = EventsAdapter(viewModel, binding.rvEventsList)
        binding.rvEventsList.addItemDecoration(SpaceItemDecoration(24, 0))
        binding.rvEventsList.adapter = adapter
        viewLifecycleOwner.lifecycleScope.launch {
            // submitData suspends while one generation of pages is shown, and collectLatest
            // cancels it when the pager emits a new one.
            viewModel.pagedEvents.collectLatest { adapter.submitData(it) }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            // The pull-to-refresh spinner follows only the refresh load and ignores appends, so
            // loading a further page while scrolling does not show it.
            adapter.loadStateFlow.collectLatest { loadStates ->
                binding.eventsSwipeRefresh.isRefreshing = loadStates.refresh is LoadState.Loading
            }
        }
        viewModel.selectedEvent.observe(
            viewLifecycleOwner,
            ObserverAdapter(2, EventsFragmentHandler(this, 2))
        )
        viewModel.error.observe(viewLifecycleOwner, ObserverAdapter(2, EventsFragmentHandler(this, 3)))
        viewModel.refreshing.observe(
            viewLifecycleOwner,
            ObserverAdapter(2, EventsFragmentHandler(this, 4))
        )
        viewModel.empty.observe(viewLifecycleOwner, ObserverAdapter(2, EventsFragmentHandler(this, 5)))
        viewModel.loading.observe(
            viewLifecycleOwner,
            ObserverAdapter(2, EventsFragmentHandler(this, 6))
        )
        binding.appBarLayout.addOnOffsetChangedListener(ScrollListener(this, 1))
        binding.calendarView.setup(viewModel, viewLifecycleOwner)
        viewLifecycleOwner.lifecycleScope.launch { EventsLoadStateObserver(this@EventsFragment) }
        val swipeRefresh = binding.eventsSwipeRefresh
        swipeRefresh.setOnRefreshListener(SwipeRefreshListener(6, swipeRefresh, this))
    }

    override fun getLayoutResId() = R.layout.events_fragment

    override fun getViewModel(): NavigationViewModel = viewModel

    override fun bindViewModel() {
        binding.viewModel = viewModel
    }
}
