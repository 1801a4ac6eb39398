/*
 * Shows the student's name, point balance, avatar and rewards list from BehaviorViewModel state.
 * setupViews triggers a load, renders every state while the view is started, and reloads on pull
 * to refresh.
 */
package com.branelor.pbis.behavior

import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import app.base.NavigationViewModel
import com.branelor.wmrhsd.R
import dagger.hilt.android.AndroidEntryPoint
import databinding.StudentOverviewBinding
import kotlinx.coroutines.flow.collectLatest
import app.behavior.ui.ViewState as BehaviorViewState
import app.util.formatPoints
import com.bumptech.glide.Glide
import ui.OverviewAdapter

@AndroidEntryPoint
class StudentOverviewFragment : WBaseNavigationFragment<StudentOverviewBinding>() {

    lateinit var adapter: OverviewAdapter
    private val viewModel: BehaviorViewModel by viewModels()

    override fun getLayoutId(): Int = R.layout.student_overview_fragment

    override fun provideViewModel(): NavigationViewModel = viewModel

    override fun setupViews() {
        adapter = OverviewAdapter()
        viewModel.loadData()
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            viewModel.state.collectLatest {
                updateUI(it)
            }
        }
        // A refresh only calls loadData again; the spinner is stopped by the next state that
        // updateUI receives.
        binding.swipeToRefresh.setOnRefreshListener { viewModel.loadData() }
        binding.rewardsRecyclerView.adapter = adapter
    }

    private fun updateUI(state: BehaviorViewState) {
        // Any state stops the refresh spinner. With no student, the name and points text are set
        // to null and Glide is given a null model.
        binding.swipeToRefresh.isRefreshing = false
        adapter.submitList(state.rewardsList)
        binding.tvStudentName.text = state.student?.name
        // The balance is formatted into the points string resource; without a balance the text is
        // set to null.
        binding.tvPoints.text = state.student?.balance?.let { getString(R.string.behavior_points_balance, it) }
        Glide.with(binding.ivAvatar).load(state.student?.avatar).circleCrop().into(binding.ivAvatar)
    }

    companion object {
        private const val INITIAL_VALUE = 0
    }

}
