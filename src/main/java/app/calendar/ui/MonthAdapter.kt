/*
 * Shows each month as a page that holds a nested grid of days. onCreateViewHolder gives each month
 * view its own DayAdapter. onBindViewHolder then submits that month's days to the same adapter, so
 * a recycled page reuses its inner adapter and only the diff of days changes.
 */
package app.calendar.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.core.AttachmentPreviewAdapter
import databinding.CalendarMonthItemBinding
import diffutils.DiffCallbackFactory

internal class MonthAdapter(private val viewModel: CalendarViewModel) :
    AttachmentPreviewAdapter(DIFF_CALLBACK, 1) {

    companion object {
        val DIFF_CALLBACK = DiffCallbackFactory(8)
    }

    override fun onCreateViewHolder(parentView: ViewGroup, viewType: Int): MonthViewHolder {
        val layoutInflater = LayoutInflater.from(parentView.context)
        val binding = CalendarMonthItemBinding.inflate(
            layoutInflater,
            parentView, false
        )
        val events = binding.events
        val dayAdapter = DayAdapter(viewModel)
        events.adapter = dayAdapter
        return MonthViewHolder(binding)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val month = getItem(position) as CalendarMonth
        // The safe cast skips the submit if some other adapter is attached to the days list.
        val adapter = (holder as MonthViewHolder).binding.events.adapter
        (adapter as? DayAdapter)?.submitList(month.days)
    }
}
