package com.branelor.classwork.ui

import androidx.fragment.app.viewModels
import app.base.NavigationViewModel
import app.base.collectWhenStarted
import app.classwork.ClassworkListAdapter
import app.classwork.databinding.ClassworkListFragmentBinding
import com.branelor.wmrhsd.R
import com.google.android.material.tabs.TabLayout
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class ClassworkListFragment : Hilt_ClassworkListFragment<ClassworkListFragmentBinding>() {

    /**
     * Scoped to the parent fragment, so this view model is shared with the parent and its other
     * children. requireParentFragment throws if this fragment is not nested in another fragment.
     */
    val viewModel by viewModels<ClassworkListViewModel>(
        ownerProducer = {
            requireParentFragment()
        },
        // Built by this fragment's Hilt factory: the parent (the navigation host) has none.
        factoryProducer = { defaultViewModelProviderFactory }
    )

    lateinit var adapter: ClassworkListAdapter

    override fun initArguments() {
        // Created in onCreate rather than with the view, so one adapter instance outlives view
        // recreation.
        adapter = ClassworkListAdapter(viewModel)
    }

    override fun bindViews() {
        binding.rvClasswork.adapter = adapter

        viewModel.assignmentsFlow.observe(viewLifecycleOwner, { classwork ->
            adapter.submitList(classwork)
        })

        // Restore the previously selected tab before listening for changes
        binding.tabLayout.getTabAt(viewModel.selectedTabIndex)?.select()
        binding.tabLayout.addOnTabSelectedListener(tabSelectionListener())
        viewModel.tabSelection.observe(viewLifecycleOwner, {
            // Every emission redraws the whole list.
            adapter.notifyDataSetChanged()
        })

        collectWhenStarted(viewModel.refreshStateFlow, viewLifecycleOwner) { isRefreshing ->
            binding.swipeRefresh.isRefreshing = isRefreshing
        }
        collectWhenStarted(viewModel.classworkState, viewLifecycleOwner) { state ->
            binding.tvClassworkState.text = state
        }
    }

    private fun tabSelectionListener(): TabLayout.OnTabSelectedListener =
        object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab?) {}

            override fun onTabUnselected(tab: TabLayout.Tab?) {}

            override fun onTabSelected(tab: TabLayout.Tab?) {
                // The index is kept in the view model, so the next view can restore the tab.
                viewModel.selectedTabIndex = tab!!.position
            }
        }

    override fun getLayoutResId(): Int = R.layout.classwork_list_fragment

    override fun getViewModel(): NavigationViewModel {
        return viewModel
    }

    companion object {
        private const val INITIAL_FLAG = 0
    }

    override fun bindViewModel() {
        binding.model = viewModel
    }
}
