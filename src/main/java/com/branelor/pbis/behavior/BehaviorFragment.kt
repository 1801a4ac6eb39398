/*
 * Hosts the behavior screen, with a title bound to the selected class and a tab strip over a pager
 * of child fragments. setupViews builds the tab list once and gives it to the pager adapter.
 * TabLayoutMediator labels the tabs from that same list, so tab positions and pages stay in step.
 * Tab changes are announced for accessibility, and setupBindings exposes the view model to the
 * data-binding layout.
 */
package com.branelor.pbis.behavior

import androidx.fragment.app.viewModels
import app.base.NavigationViewModel
import app.base.collectWhenStarted
import com.branelor.wmrhsd.R
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import dagger.hilt.android.AndroidEntryPoint
import databinding.BehaviorFragmentBinding
import app.ui.model.BehaviorTab
import app.behavior.ui.isEnabled
import app.behavior.ui.BehaviorTabsAdapter as BehaviorPagerAdapter

@AndroidEntryPoint
class BehaviorFragment : WBaseNavigationFragment<BehaviorFragmentBinding>() {

    private val viewModel: BehaviorViewModel by viewModels()

    override fun getLayoutId(): Int = R.layout.behavior_fragment

    override fun provideViewModel(): NavigationViewModel = viewModel

    override fun setupViews() {
        binding.behaviorTitle.announceForAccessibility(getString(R.string.title_behavior_fragment))

        // Each classTitle value, starting with the empty string, replaces the title text.
        viewModel.classTitle.collectWhenStarted(viewLifecycleOwner) {
            binding.behaviorTitle.text = it
        }

        // The notes tab is only shown when the flag is enabled
        val list = if (viewModel.authRepository.featureFlag.value.isEnabled()) {
            // The flag is read once here, so a later change does not rebuild the tabs; with the
            // flag on there are three tabs with notes at position 1, otherwise two.
            arrayListOf(
                BehaviorTab(R.string.student_overview, StudentOverviewFragment()),
                BehaviorTab(R.string.notes_tab_title, StudentNotesFragment()),
                BehaviorTab(R.string.activity_log_tab_title, BehaviorActivityLogFragment())
            )
        } else {
            arrayListOf(
                BehaviorTab(R.string.student_overview, StudentOverviewFragment()),
                BehaviorTab(R.string.activity_log_tab_title, BehaviorActivityLogFragment())
            )
        }
        binding.behaviorSwipeView.adapter = BehaviorPagerAdapter(this, list)
        // Swiping is turned off, so pages change only by tapping tabs.
        binding.behaviorSwipeView.isUserInputEnabled = false
        // Labels are looked up in list by position, so list must be the same list the pager
        // adapter was built from.
        TabLayoutMediator(
            binding.behaviorTabLayout,
            binding.behaviorSwipeView
        ) { tab, position ->
            tab.text = getString(list[position].title)
        }.attach()
        binding.behaviorTabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                // Only a tab with text is announced.
                tab?.text?.let { binding.behaviorTabLayout.announceForAccessibility(it) }
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) = Unit

            override fun onTabReselected(tab: TabLayout.Tab?) = Unit
        })
    }

    override fun setupBindings() {
        binding.viewModel = viewModel
        binding.lifecycleOwner = this
    }

    companion object {
        private const val INITIAL_VALUE = 0
    }
}
