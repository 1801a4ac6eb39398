package com.branelor.calendar.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.lifecycle.LifecycleOwner
import androidx.viewpager2.widget.ViewPager2
import app.calendar.ui.CalendarViewCallback
import app.calendar.ui.CalendarViewModel
import app.calendar.ui.MonthAdapter
import com.branelor.wmrhsd.R
import java.util.Calendar

/**
 * A year of month grids, one month a page, opened at the current month. Days with events carry a
 * dot; tapping a day selects it in the view model.
 */
class CalendarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    /** The view's own views. */
    class Binding(val pager: ViewPager2)

    val binding = Binding(LayoutInflater.from(context).inflate(R.layout.calendar_view, this, true).findViewById(R.id.pager))

    internal lateinit var adapter: MonthAdapter

    fun setup(viewModel: CalendarViewModel, owner: LifecycleOwner) {
        adapter = MonthAdapter(viewModel)
        binding.pager.adapter = adapter
        val now = Calendar.getInstance()
        adapter.registerAdapterDataObserver(object : androidx.recyclerview.widget.RecyclerView.AdapterDataObserver() {
            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
                CalendarViewCallback(this@CalendarView, 1)(now.get(Calendar.MONTH))
            }
        })
        // The first list is told to the observer at once (nothing to compare it with)
        CalendarViewCallback(this, 0)(viewModel.buildMonths(now.get(Calendar.YEAR)))
        viewModel.eventDays.observe(owner) { }
    }
}
