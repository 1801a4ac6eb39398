/*
 * Runs the events screen's actions through one callable object whose integer type picks the
 * action. invoke casts the untyped argument to what that type expects: a number id, a
 * CategoryItem, an optional filter, an EventItem or a Pair of Booleans. It then either updates
 * views and the view model directly or routes the argument to the two private helpers. An argument
 * of the wrong type fails with a ClassCastException.
 */
package app.events.ui

import android.content.Intent
import android.provider.CalendarContract
import android.transition.TransitionManager
import android.view.View
import app.base.openMapsNavigation
import app.base.resolveThemeColor
import app.base.shareText
import app.sections.model.CategoryItem
import app.events.model.EventItem
import app.sections.model.EventsFilterSelection
import app.sections.model.SectionType
import com.branelor.media.events.ui.EventsFragment
import com.branelor.wmrhsd.R
import java.text.SimpleDateFormat
import java.util.Locale
import mathutils.FlagValue

/**
 * Callback of the events screen; [type] selects which action is run for the received value.
 */
class EventsFragmentHandler(
    val fragment: EventsFragment,
    val type: Int
) : (Any?) -> Unit {

    /**
     * For EVENT the id is searched among the items the adapter has loaded so far, and null
     * placeholders never match. Any other type only passes the selection to the view model.
     */
    private fun onEventIdSelected(eventId: Long) {
        when (type) {
            EVENT -> {
                val position = fragment.adapter.snapshot().indexOfFirst { it?.id == eventId }
                if (position >= 0) {
                    fragment.binding.rvEventsList.smoothScrollToPosition(position)
                    // The click is posted to the view's message queue so it runs after the scroll
                    // request. If no holder is laid out at that position, the lookup gives null
                    // and nothing is clicked. A click reaches EventsAdapter's row listener, which
                    // selects the event.
                    fragment.binding.rvEventsList.post {
                        fragment.binding.rvEventsList.findViewHolderForAdapterPosition(position)?.itemView?.performClick()
                    }
                } else {
                    // Only -1 lands here: the list goes to the top and the app bar is
                    // expanded.
                    fragment.binding.rvEventsList.scrollToPosition(0)
                    fragment.binding.appBarLayout.setExpanded(true)
                }
            }
            else -> fragment.viewModel.selectEventById(eventId)
        }
    }

    /**
     * APP_CALENDAR reaches the else branch.
     */
    private fun handleEventAction(event: EventItem) {
        when (type) {
            LOCATION -> {
                fragment.requireContext().openMapsNavigation(event.venue, event.address)
            }
            SHARE -> {
                val ctx = fragment.requireContext()
                // For start text "Mon" and end text "Tue", the first line is "Mon -> Tue". The
                // non-empty title and description lines follow, then the all-day text or the time
                // text, with " | " and the location appended when a location is set.
                val description = buildString {
                    append(event.startText); if (event.startText != event.endText) append(" -> ${event.endText}")
                    appendLine()
                    if (event.title.isNotEmpty()) appendLine(event.title)
                    if (event.description.isNotEmpty()) appendLine(event.description)
                    append(if (event.allDay) fragment.getString(R.string.all_day) else event.timeText)
                    if (event.location.isNotEmpty()) append(" | ${event.location}")
                }
                ctx.shareText(description)
            }
            else -> {
                val intent = Intent(Intent.ACTION_INSERT).apply {
                    type = "vnd.android.cursor.item/event"
                    if(event.title.isNotEmpty()) putExtra(CalendarContract.Events.TITLE, event.title)
                    if(event.location.isNotEmpty()) putExtra(CalendarContract.Events.EVENT_LOCATION, event.location)
                    if(event.description.isNotEmpty()) putExtra(CalendarContract.Events.DESCRIPTION, event.description)
                    putExtra(CalendarContract.EXTRA_EVENT_ALL_DAY, event.allDay)
                    // beginTime and endTime must fit this pattern. parse throws a ParseException
                    // when the start of the string does not match, and time turns the parsed Date
                    // into epoch milliseconds.
                    val dateFormatter = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
                    putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, dateFormatter.parse(event.beginTime)?.time)
                    putExtra(CalendarContract.EXTRA_EVENT_END_TIME, dateFormatter.parse(event.endTime)?.time)
                    putExtra(CalendarContract.Events.ACCESS_LEVEL, CalendarContract.Events.ACCESS_PRIVATE)
                    putExtra(CalendarContract.Events.AVAILABILITY, CalendarContract.Events.AVAILABILITY_BUSY)
                }
                fragment.startActivity(intent)
            }
        }
    }

    override fun invoke(data: Any?) {
        when (type) {
            EVENT -> onEventIdSelected((data as Number).toLong())
            CATEGORY -> {
                val cat = data as CategoryItem
                if (cat.type == SectionType.EVENTS) {
                    // Only categories of the events section are applied: their items replace the
                    // view model's events, and the selection is cleared.
                    fragment.viewModel.eventsMutable.value = cat.items
                    fragment.viewModel.selectEventById(null)
                    fragment.viewModel.dialogMutable.value = FlagValue(cat.id, false)
                }
            }
            FILTER -> {
                val filter = data as EventsFilterSelection?

                // Apply the selected category to the paged events source
                val filterId = filter?.categoryId
                fragment.viewModel.apply {
                    // The paging source is invalidated only when the category actually changes, so
                    // choosing the same filter again triggers no reload. A null filter sets the
                    // category to null.
                    if (filterId != eventsDataSourceFactory.categoryId) {
                        eventsDataSourceFactory.categoryId = filterId
                        eventsDataSourceFactory.pagingSource?.invalidate()
                    }
                }

                //Adapt icon
                val icon = fragment.binding.toolbar.getChildAt(0).findViewById<View>(R.id.events_filter)
                // When the toolbar's first child lacks this view, only the menu tint below
                // changes. An alpha of 25 out of 255 leaves a faint circle when no filter is set;
                // an active filter gets a full circle with a colorOnPrimary tint.
                if (icon != null) {
                    icon.setBackgroundResource(R.drawable.circle_menu_item_primary)
                    icon.background.alpha = if (filter == null) 25 else 255
                }
                fragment.binding.toolbar.menu.findItem(R.id.events_filter).icon?.setTint(resolveThemeColor(fragment.requireContext(), if (filter == null) R.attr.colorPrimary else R.attr.colorOnPrimary))
            }
            LOCATION -> handleEventAction(data as EventItem)
            SHARE -> handleEventAction(data as EventItem)
            APP_CALENDAR -> handleEventAction(data as EventItem)
            CALENDAR -> {
                // The first value says whether the calendar is shown, and the second whether the
                // change is animated.
                val pair = data as Pair<*, *>
                if (pair.second as Boolean) {
                    TransitionManager.beginDelayedTransition(fragment.binding.eventsContainer)
                }
                val calendarSelected = pair.first as Boolean
                fragment.binding.toolbar.getChildAt(0).findViewById<View>(R.id.menu_calendar)
                    ?.let {
                        it.setBackgroundResource(R.drawable.circle_menu_item_primary)
                    }

                with(fragment.binding.toolbar.getChildAt(0).findViewById<View>(R.id.menu_calendar)
                    ?.background) {
                    this?.alpha= if (calendarSelected) 255 else 25
                }
                // Tints the menu item at index 1, which depends on menu order rather than an id.
                // GONE removes the calendar layout from layout entirely.
                fragment.binding.toolbar.menu.getItem(1).icon?.setTint(resolveThemeColor(fragment.requireContext(), if (calendarSelected) R.attr.colorOnPrimary else R.attr.colorPrimary))
                fragment.binding.calendarLayout.visibility = if (calendarSelected) View.VISIBLE else View.GONE
            }
            else -> onEventIdSelected((data as Number).toLong())
        }
    }

    companion object {
        // Scrolls the list to the event with the received id
        const val EVENT = 0
        const val CATEGORY = 1
        const val FILTER = 2
        const val LOCATION = 3
        const val SHARE = 4
        const val APP_CALENDAR = 5
        const val CALENDAR = 6
    }
}
