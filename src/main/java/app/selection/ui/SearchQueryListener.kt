/*
 * Filters the sheet's full list as the user types or submits a search. Each time, the adapter gets
 * a new list of matches.
 */
package app.selection.ui

import androidx.appcompat.widget.SearchView
import com.branelor.selectionbottomdialog.SelectionBottomSheetDialog

class SearchQueryListener(private val dialog: SelectionBottomSheetDialog<*>) :
    SearchView.OnQueryTextListener {

    override fun onQueryTextSubmit(query: String?): Boolean {
        // A null query becomes "", which every string contains, so the full list comes back.
        // Returning true keeps SearchView from running its default submit action.
        dialog.adapter.submitList(dialog.list.filter { it.toString().contains(query.orEmpty(), ignoreCase = true) })
        return true
    }

    override fun onQueryTextChange(newText: String?): Boolean {
        // The filter matches case-insensitively against each item's toString().
        dialog.adapter.submitList(dialog.list.filter { it.toString().contains(newText.orEmpty(), ignoreCase = true) })
        return false
    }
}
