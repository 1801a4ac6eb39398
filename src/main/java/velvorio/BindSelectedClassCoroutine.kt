/*
 * Shows the item's class name in the selected-class label, or the select-class string when the
 * name is empty.
 */
package velvorio

import classitems.ClassItem
import com.branelor.classsectionmenu.VelvoRioFragment
import com.branelor.wmrhsd.R

suspend fun bindSelectedClass(fragment: VelvoRioFragment, item: ClassItem) {
    fragment.binding.tvVelvoRioSelectedClass.text =
        item.name.ifEmpty { fragment.getString(R.string.select_class) }
}
