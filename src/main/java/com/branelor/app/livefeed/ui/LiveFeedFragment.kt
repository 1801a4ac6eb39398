/*
 * Shows the paged live feed in a RecyclerView and keeps the toolbar, the empty-feed text and the
 * progress bar in step with the view model. Every observer in bindViews is tied to the view
 * lifecycle. Each emitted paged list goes to the adapter, the current section sets the adapter's
 * selectedSchool and the empty-feed message, and the refresh state alone drives the progress bar.
 */
package com.branelor.app.livefeed.ui

import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.DividerItemDecoration
import app.base.NavigationViewModel
import dagger.hilt.android.AndroidEntryPoint
import com.branelor.wmrhsd.R
import databinding.LiveFeedBinding
import livefeed.LiveFeedAdapter

@AndroidEntryPoint
class LiveFeedFragment : Hilt_LiveFeedFragment<LiveFeedBinding>() {
    override fun getLayoutResId(): Int = R.layout.live_feed_fragment
    private val liveFeedViewModel: LiveFeedViewModel by viewModels()
    override fun getViewModel(): NavigationViewModel = liveFeedViewModel
    private lateinit var adapter: LiveFeedAdapter


    override fun bindViews() {
        // Null sections are skipped. The adapter is reached through the RecyclerView and is left
        // alone when none is attached yet, while the empty-feed text is still updated.
        liveFeedViewModel.organizationSettingsFlow.observe(viewLifecycleOwner, Observer {
            it?.let { selectedSchool ->
                binding.recyclerView.adapter?.let { adapter -> (adapter as LiveFeedAdapter).selectedSchool = selectedSchool!! }
                binding.textNoFeed.apply {
                    text = String.format(getString(R.string.events_announcements_no_feed), selectedSchool.name)
                }
            }
        })
        adapter = LiveFeedAdapter(liveFeedViewModel)
        // Rows are split by the app's divider drawable when it resolves; otherwise the decoration
        // keeps its default drawable.
        val mDivider = DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL)
        val mDividerDrawable = ContextCompat.getDrawable(requireContext(), R.drawable.divider)
        if (mDividerDrawable != null) {
            mDivider.setDrawable(mDividerDrawable)
        }
        binding.recyclerView.addItemDecoration(mDivider)
        binding.recyclerView.adapter = adapter

        binding.toolbar.setOnMenuItemClickListener {
            when (it.itemId) {
                R.id.action_go_home -> {
                    navigateHome()
                }
                R.id.action_to_drawer -> {
                    navigateDrawer()
                }
            }

            // Returning true reports every menu click as handled, including ids not matched above.
            true
        }
        liveFeedViewModel.pagedItems.observe(viewLifecycleOwner, Observer {
            adapter.submitList(it)
        })

        liveFeedViewModel.pagingState.observe(viewLifecycleOwner, Observer {
            when (it) {
                RefreshState.INITIAL_STATE -> {
                    binding.progressBar.visibility = View.VISIBLE
                }
                RefreshState.NO_MORE_FETCHING -> {
                    binding.progressBar.visibility = View.GONE
                }
                else -> {
                    // Any other state decides by hasMoreData. The spinner stays while more pages
                    // may load; when none remain, the spinner is hidden and the list scrolls to
                    // its last loaded item.
                    if (it.hasMoreData) {
                        binding.progressBar.visibility = View.VISIBLE
                    } else {
                        binding.progressBar.visibility = View.GONE
                        binding.recyclerView.scrollToPosition(adapter.itemCount - 1)
                    }
                }
            }

        })

        liveFeedViewModel.selectedItemLiveData.observe(viewLifecycleOwner, Observer {
        })
    }

    override fun bindViewModel() {
        binding.viewModel = liveFeedViewModel
    }
}
