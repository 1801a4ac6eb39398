/*
 * Shows the combined feed as a paged RecyclerView list driven by CombinedFeedViewModel.
 * initArguments builds the adapter around the view model. bindViews attaches that adapter to the
 * list with a divider and wires the toolbar. setupToolbar registers observers that push paged
 * lists into the adapter and rebind the layout when the school, the selected item or the app state
 * change. Each activity result and each toolbar click ends in invalidatePager, so the feed reloads
 * after those flows. Because adapter is lateinit, initArguments must run before bindViews or
 * setupToolbar touch it.
 */
package com.branelor.app.home.combined.ui

import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.activity.result.contract.ActivityResultContracts
import diffutils.CombinedFeedCallbacks
import diffutils.FeedUpdateHandler
import com.branelor.core.ui.SharedMenuViewModel
import com.branelor.wmrhsd.R
import dagger.hilt.android.AndroidEntryPoint
import g4.CombinedFeedFragmentBinding
import kotlinx.coroutines.launch
import diffutils.CombinedFeedAdapter
import app.base.NavigationViewModel

@AndroidEntryPoint
class CombinedFeedFragment : Hilt_CombinedFeedFragment<CombinedFeedFragmentBinding>() {

    companion object {
        const val INITIAL_VALUE = 0
    }

    /**
     * Renames the property's JVM getter, because its default name would be getFeedViewModel, which
     * clashes with the explicit function of that name.
     */
    @get:JvmName("feedViewModelState")
    val feedViewModel by viewModels<CombinedFeedViewModel>()

    val sharedMenuViewModel: Lazy<SharedMenuViewModel> = activityViewModels()

    lateinit var adapter: CombinedFeedAdapter

    /**
     * Launchers are registered as property initializers because registration must happen before
     * the fragment is started; this callback receives whether the permission was granted.
     */
    val selectionLauncher = registerForActivityResult(ActivityResultContracts.RequestPermission()) {
        CombinedFeedCallbacks(this, 0).onActivityResult(it)
        getFeedViewModel().invalidatePager()
    }

    val optionsLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        CombinedFeedCallbacks(this, 1).onActivityResult(it)
        getFeedViewModel().invalidatePager()
    }

    override fun getViewModel(): NavigationViewModel = getFeedViewModel()

    override fun getLayoutResId(): Int {
        return R.layout.combined_feed_fragment
    }

    override fun initArguments() {
        adapter = CombinedFeedAdapter(getFeedViewModel())
    }

    fun getFeedViewModel(): CombinedFeedViewModel = feedViewModel

    override fun bindViews() {
        with(binding) {
            viewModel = getFeedViewModel()
        }

        binding.recyclerView.apply {
            // The qualified name is needed here, because inside apply a plain adapter would mean
            // the RecyclerView's own property.
            adapter = this@CombinedFeedFragment.adapter
        }

        binding.toolbar.setOnMenuItemClickListener {
            // The filter item opens the feed's filters; every item refreshes the feed.
            if (it.itemId == R.id.live_feed_filter) CombinedFeedCallbacks(this, 1).onMenuItemClick(it)
            getFeedViewModel().invalidatePager()
            // Returning true marks the click as handled.
            true
        }
        val divider = DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL)
        val dividerDrawable = ContextCompat.getDrawable(requireContext(), R.drawable.divider)
        // If the drawable can't be found, the decoration keeps its default divider.
        dividerDrawable?.apply {
            divider.setDrawable(dividerDrawable)
        }
        binding.recyclerView.addItemDecoration(divider)
    }

    override fun setupToolbar() {
        getFeedViewModel().organizationLiveData.observe(viewLifecycleOwner) { binding.invalidateAll() }
        getFeedViewModel().organizationLiveData.observe(viewLifecycleOwner) { getFeedViewModel().invalidatePager() }
        getFeedViewModel().selectedItem.observe(viewLifecycleOwner) { binding.invalidateAll() }
        getFeedViewModel().feedLiveData.observe(viewLifecycleOwner) { adapter.submitList(it) }
        // The school's filters, and the notification prompt of the school.
        getFeedViewModel().category.observe(viewLifecycleOwner) { category ->
            if (category != null) {
                // Null categories are skipped; otherwise both handlers receive the same category,
                // and the one built with 1 runs first.
                FeedUpdateHandler(this, 1)(category)
                FeedUpdateHandler(this, 0)(category)
            }
        }

        // The collection runs in the view's lifecycle scope, so it is cancelled when the view is
        // destroyed.
        viewLifecycleOwner.lifecycleScope.launch {
            getFeedViewModel().schoolAppState.collect { binding.invalidateAll() }
        }
    }
}
