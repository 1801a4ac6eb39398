package calendar

import app.calendar.CalendarApi

/**
 * Wraps the given CalendarApi; the class declares no members of its own.
 */
class CalendarRepository(
    private val calendarApi: CalendarApi
)
