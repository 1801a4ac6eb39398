/*
 * Sends a value to a calendar view according to type. Type 0 submits a list of months to the
 * view's adapter. Any other type moves the pager to that page index without animation. A value of
 * the wrong type makes the cast throw.
 */
package app.calendar.ui

import com.branelor.calendar.ui.CalendarView

internal class CalendarViewCallback(
    private val calendarView: CalendarView,
    private val type: Int
) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        when (type) {
            0 -> calendarView.adapter.submitList(value as List<CalendarMonth>)
            else -> calendarView.binding.pager.setCurrentItem(
                value as Int,
                false
            )
        }
    }
}
