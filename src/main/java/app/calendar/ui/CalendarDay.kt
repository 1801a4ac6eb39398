/*
 * One grid cell: a yyyy-MM-dd date key and its label, both empty for leading blank cells.
 */
package app.calendar.ui

data class CalendarDay(val yearMonthDay: String, val text: String)
