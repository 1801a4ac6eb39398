/*
 * One month page: a yyyy-MM key, a display title and its day cells, blanks first.
 */
package app.calendar.ui

data class CalendarMonth(
    val yearMonth: String,
    val title: String,
    val days: List<CalendarDay>
)
