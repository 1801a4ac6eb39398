/*
 * Binds the day cells of one month to item views that share the view model. Each view gets the
 * view model and four drawable ids once, when it is created. The layout's bindings use these ids
 * for the today, selected, has-events and no-events looks. Binding a position only swaps in the
 * CalendarDay, so recycled views keep their setup.
 */
package app.calendar.ui

import app.recycler.BindingListAdapter
import android.view.LayoutInflater
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.branelor.wmrhsd.R
import databinding.CalendarDayItemBinding
import diffutils.DiffCallbackFactory

class DayAdapter(private val viewModel: CalendarViewModel) :
    BindingListAdapter<CalendarDay, DayViewHolder>(DIFF_CALLBACK as DiffUtil.ItemCallback<CalendarDay>) {

    companion object {
        val DIFF_CALLBACK = DiffCallbackFactory(7)
    }

    override fun onBindViewHolder(holder: DayViewHolder, position: Int) {
        val calendarDay = getItem(position)
        holder.binding.calendarDay = calendarDay
    }

    override fun onCreateBindingViewHolder(parentView: RecyclerView, viewType: Int): DayViewHolder {
        val layoutInflater = LayoutInflater.from(parentView.context)
        val binding = CalendarDayItemBinding.inflate(
            layoutInflater, parentView,
            false
        )
        // These values do not depend on position, so they are set once per created view instead of
        // on every bind.
        binding.viewModel = viewModel
        binding.onTodayDrawableId = R.drawable.calendar_day_item_fg_today
        binding.onSelectedDrawableId = R.drawable.calendar_day_item_fg_selected
        binding.onEventsDrawableId = R.drawable.circle_small_primary_color
        binding.onNoEventsDrawableId = R.drawable.circle_small_transparent
        return DayViewHolder(binding)
    }
}
