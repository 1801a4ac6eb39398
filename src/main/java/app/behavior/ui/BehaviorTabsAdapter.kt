/*
 * Pages the behavior tabs in a ViewPager2. The item count is the tab list size, and each position
 * returns that tab's stored content fragment.
 */
package app.behavior.ui

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.ui.model.BehaviorTab

class BehaviorTabsAdapter(
    fragment: Fragment,
    private val tabs: ArrayList<BehaviorTab>
) : FragmentStateAdapter(fragment) {

    override fun createFragment(position: Int): Fragment =
        tabs[position].content

    override fun getItemCount(): Int = tabs.size
}
