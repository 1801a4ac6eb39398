/*
 * Switches the screen between the empty-classes message and the class selector and feature views,
 * depending on whether the row list is empty.
 */
package velvorio

import androidx.core.view.isVisible
import classitems.ClassItem
import com.branelor.classsectionmenu.VelvoRioFragment

internal class ShowWardsLambda(private val fragment: VelvoRioFragment) {

    suspend fun run(wards: List<menuitems.ClassRowItem>) {
        val isEmpty = wards.isEmpty()
        fragment.binding.apply {
            tvVelvoRioEmptyClasses.isVisible = isEmpty
            clSelectClassWrapper.isVisible = !isEmpty
            tvFeatureTitle.isVisible = !isEmpty
            rvVelvoRioClassFeatureSelector.isVisible = !isEmpty
        }
        // The list is submitted even when it is empty, which clears the adapter's rows.
        fragment.classAdapter.submitList(wards)
    }
}
