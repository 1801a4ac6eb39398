package ui

import com.branelor.rooms.streams.ui.StreamsFragment
import com.branelor.rooms.streams.ui.StreamsViewModel
import com.google.android.material.tabs.TabLayout

/**
 * Tab listener of the app's tabbed screens, by [kind]: 4 = the class stream's filter tabs (the
 * selected tab's posts are loaded).
 */
class TabSelectedListener(val kind: Int, val target: Any) : TabLayout.OnTabSelectedListener {

    override fun onTabSelected(tab: TabLayout.Tab) {
        when (kind) {
            4 -> ((target as StreamsFragment).getViewModel() as StreamsViewModel).selectFilter(tab.position)
            else -> throw IllegalArgumentException("no tab listener of kind $kind")
        }
    }

    // Only a newly selected tab changes what is shown.
    override fun onTabUnselected(tab: TabLayout.Tab) = Unit

    override fun onTabReselected(tab: TabLayout.Tab) = Unit
}
