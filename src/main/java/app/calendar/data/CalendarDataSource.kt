/*
 * Holds a calendar API and an article mapper, and declares no members of its own.
 */
package app.calendar.data

import app.calendar.CalendarApi
import news.mapper.ArticleMapper

class CalendarDataSource(
    private val api: CalendarApi,
    private val mapper: ArticleMapper
)
