package com.branelor.app.home.combined.ui

import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DividerItemDecoration
import b.b_2
import b.c_2
import com.branelor.core.ui.SharedMenuViewModel
import com.branelor.wmrhsd.R
import dagger.hilt.android.AndroidEntryPoint
import g4.CombinedFeedFragmentBinding
import kotlinx.coroutines.launch
import diffutils.CombinedFeedAdapter
import app.base.NavigationViewModel

/**
 * The adapter is lateinit and is set in initArguments. bindViews and the feedLiveData observer
 * both read it, so initArguments has to run before either of them.
 */
@AndroidEntryPoint
class CombinedFeedFragment : Hilt_CombinedFeedFragment<CombinedFeedFragmentBinding>() {

    companion object {
        const val INITIAL_VALUE = 0
    }

    private val feedViewModel by viewModels<CombinedFeedViewModel>()

    private val sharedMenuViewModel: SharedMenuViewModel by activityViewModels()

    lateinit var adapter: CombinedFeedAdapter

    /**
     * Whatever result comes back, the pager is invalidated, so the feed reloads after returning
     * from the launched screen.
     */
    private val selectLauncher = registerForActivityResult(b_2(0)) {
        getFeedViewModel().invalidatePager()
    }

    private val optionsLauncher = registerForActivityResult(c_2()) {
        getFeedViewModel().invalidatePager()
    }

    override val viewModel: NavigationViewModel
        get() = getFeedViewModel()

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
            // The qualifier is needed because a bare `adapter` inside apply would resolve to the
            // RecyclerView's own adapter property.
            adapter = this@CombinedFeedFragment.adapter
        }

        // Every menu item does the same thing and refreshes the feed. Returning true marks the
        // click as handled.
        binding.toolbar.setOnMenuItemClickListener {
            getFeedViewModel().invalidatePager()
            true
        }
        val divider = DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL)
        val dividerDrawable = ContextCompat.getDrawable(requireContext(), R.drawable.divider)
        // If the drawable cannot be loaded, the divider keeps its default drawable.
        dividerDrawable?.apply {
            divider.setDrawable(dividerDrawable)
        }
        binding.recyclerView.addItemDecoration(divider)
    }

    override fun setupToolbar() {
        // Both observers fire on each organization change. The first rebinds the layout and the
        // second reloads the feed for the new school.
        getFeedViewModel().organizationLiveData.observe(viewLifecycleOwner) { binding.invalidateAll() }
        getFeedViewModel().organizationLiveData.observe(viewLifecycleOwner) { getFeedViewModel().invalidatePager() }
        getFeedViewModel().selectedItem.observe(viewLifecycleOwner) { binding.invalidateAll() }
        getFeedViewModel().feedLiveData.observe(viewLifecycleOwner) { adapter.submitList(it) }

        lifecycleScope.launch {
            getFeedViewModel().schoolAppState.collect { binding.invalidateAll() }
        }
    }
}
