/*
 * Shows a list of incentive entries from BehaviorViewModel state. setupViews creates the adapter
 * and asks the view model to load. It then collects state while the view is at least started and
 * passes each state's incentiveList to the adapter, which is attached to the RecyclerView at the
 * end.
 */
package com.branelor.pbis.behavior

import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import app.base.NavigationViewModel
import com.branelor.wmrhsd.R
import dagger.hilt.android.AndroidEntryPoint
import databinding.ActivityLogBinding
import kotlinx.coroutines.flow.collectLatest
import app.behavior.ui.ActivityLogAdapter
import app.behavior.ui.ViewState as BehaviorViewState

@AndroidEntryPoint
class BehaviorActivityLogFragment : WBaseNavigationFragment<ActivityLogBinding>() {

    private val viewModel: BehaviorViewModel by viewModels()
    lateinit var adapter: ActivityLogAdapter

    override fun getLayoutId(): Int = R.layout.behavior_activity_log_fragment

    override fun provideViewModel(): NavigationViewModel = viewModel

    override fun setupViews() {
        adapter = ActivityLogAdapter()
        viewModel.loadData()
        // Collection is tied to the view lifecycle and suspends below STARTED; collectLatest
        // cancels an unfinished update when a newer state arrives.
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            viewModel.state.collectLatest {
                updateUI(it)
            }
        }
        binding.recyclerView.adapter = adapter
    }

    private fun updateUI(state: BehaviorViewState) {
        adapter.submitList(state.incentiveList)
    }

    companion object {
        private const val INITIAL_VALUE = 0
    }

}
