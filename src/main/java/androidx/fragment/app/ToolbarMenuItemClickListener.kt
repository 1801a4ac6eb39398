package androidx.fragment.app

import android.view.MenuItem
import androidx.appcompat.widget.Toolbar
import com.branelor.core.ui.models.IdName
import com.branelor.media.events.ui.EventsFragment
import com.branelor.selectionbottomdialog.SelectionBottomSheetDialog
import com.branelor.wmrhsd.R

/**
 * App menu-click listener (merged by the shrinker into this package); kind picks the screen.
 * Kind 11, events toolbar: the filter item opens the section's filters (a pick or "no filter"
 * applies it), the calendar item shows or hides the calendar.
 */
class ToolbarMenuItemClickListener(private val kind: Int, private val target: Any) : Toolbar.OnMenuItemClickListener {

    override fun onMenuItemClick(item: MenuItem): Boolean = when (kind) {
        11 -> {
            val fragment = target as EventsFragment
            when (item.itemId) {
                R.id.events_filter -> {
                    val filters = fragment.viewModel.eventsMutable.value.orEmpty()
                    SelectionBottomSheetDialog.showSingleSelection(
                        fragment.parentFragmentManager,
                        fragment.getString(R.string.filter),
                        filters.map { IdName(it.name, it.id) }.toTypedArray(),
                        fragment.viewModel.selectedEvent.value?.id ?: -1L,
                        { picked: IdName -> fragment.viewModel.selectEventById(picked.id) },
                        { fragment.viewModel.selectEventById(null) }
                    )
                    true
                }
                R.id.menu_calendar -> {
                    val shown = fragment.viewModel.loading.value?.first ?: false
                    fragment.viewModel.setCalendarShown(!shown)
                    true
                }
                else -> false
            }
        }
        else -> false
    }
}
