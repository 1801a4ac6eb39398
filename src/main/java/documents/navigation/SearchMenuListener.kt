/*
 * Handles a search menu item expanding and collapsing: mode 0 is for the documents screen and any
 * other mode for the staff screen. The owner is cast according to mode, so mode must match the
 * owner's type or the cast throws. Every branch returns true, letting the expand or collapse
 * proceed.
 */
package documents.navigation

import android.view.MenuItem
import com.branelor.core.ui.BaseFragmentVM
import com.branelor.materials.documents.ui.DocumentsFragment
import com.branelor.media.staff.ui.StaffFragment
import com.branelor.wmrhsd.R
import staff.ui.StaffBinding

class SearchMenuListener(private val owner: BaseFragmentVM<*>, private val mode: Int) :
    MenuItem.OnActionExpandListener {
    override fun onMenuItemActionCollapse(item: MenuItem): Boolean {
        return when (mode) {
            0 -> {
                (owner as DocumentsFragment).apply {
                    // When the search closes, documents are reloaded with the refreshing state
                    // reset.
                    listViewModel.loadDocuments(resetRefreshingState = true)
                }
                true
            }

            else -> {
                (owner as StaffFragment).apply {
                    (binding as StaffBinding).toolbar.menu.clear()
                    (binding as StaffBinding).toolbar.inflateMenu(R.menu.staff_menu)
                    // The menu above is cleared and rebuilt from staff_menu, after expand removed
                    // the filter item. The adapter's search is cleared only if a query was
                    // entered.
                    if (searchQuery.isNotEmpty()) {
                        adapter.clearSearch()
                    }
                }
                true
            }
        }
    }

    override fun onMenuItemActionExpand(item: MenuItem): Boolean {
        return when (mode) {
            0 -> true
            else -> {
                ((owner as StaffFragment).binding as StaffBinding).toolbar.menu.removeItem(R.id.menu_filter)
                true
            }
        }
    }
}
