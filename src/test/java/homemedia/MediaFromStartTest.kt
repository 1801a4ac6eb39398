package homemedia

import android.content.Intent
import android.provider.CalendarContract
import android.webkit.WebView
import androidx.navigation.Navigation
import androidx.test.core.app.ApplicationProvider
import com.branelor.wmrhsd.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/** From the app's start: each media section as a person opens it from the sections menu. */
class MediaFromStartTest : FromStart() {

    /** The news list, narrowed by a filter; an article opens in its details. */
    @Test
    fun newsFollowTheFilterAndAnArticleOpensItsDetails() {
        start()
        openSection("News")
        awaitShown("Team wins the final", "Spring concert", "Art show")
        menu(R.id.news_menu_filter)
        tap("Sports")
        awaitGone("Spring concert")
        awaitShown("Team wins the final")
        tap("Team wins the final")
        awaitShown("Coach Lee · 2 hours ago")
    }

    /** The events list, its filter, a day picked on the calendar strip, an event's action. */
    @Test
    fun eventsFollowTheFilterAndTheCalendarDayAndAnEventGoesToTheDeviceCalendar() {
        start()
        openSection("Events")
        awaitShown("Home game", "Winter concert")
        menu(R.id.events_filter)
        tap("Music")
        awaitGone("Home game")
        awaitShown("Winter concert")

        val shadow = shadowOf(ApplicationProvider.getApplicationContext<android.app.Application>())
        tap(activity.getString(R.string.event_add_to_calendar))
        val intent: Intent = shadow.nextStartedActivity
        assertEquals(Intent.ACTION_INSERT, intent.action)
        assertEquals("Winter concert", intent.getStringExtra(CalendarContract.Events.TITLE))

        // The calendar strip opens on the current month; a day of it narrows the list to that day.
        menu(R.id.menu_calendar)
        (views(activity.window.decorView).first { it is android.widget.TextView && it.isShown && it.text == "20" }.parent as android.view.View).performClick()
        val day = java.time.LocalDate.now().withDayOfMonth(20).toString()
        awaitUntil("events of $day asked") { requests.any { it.path.endsWith("events.json") && it.query["date"] == day } }
    }

    /** Athletics scores by chip; the toolbar opens the events calendar. */
    @Test
    fun athleticsShowScoresAndOpenTheCalendar() {
        start()
        openSection("Athletics")
        awaitShown("Track", "Swim", "100 m · Ann Lee", "12.4 s · 1")
        menu(R.id.calendar)
        awaitUntil("the events calendar") {
            Navigation.findNavController(activity, R.id.main_nav_host).currentDestination?.parent?.id == R.id.events_nav_graph
        }
        awaitShown("Track meet", "Stadium")
    }

    /** The staff directory, narrowed by a filter; a member's detail sheet. */
    @Test
    fun staffFollowTheFilterAndAMemberOpensTheDetailSheet() {
        start()
        openSection("Staff")
        awaitShown("Ann Lee", "Bob Stone", "Cara Moss")
        menu(R.id.menu_filter)
        tap("Science")
        awaitGone("Bob Stone")
        tap("Ann Lee")
        awaitShown("555-0101")
    }

    /** Dining menus, narrowed by the menu filter, with the dining disclaimer. */
    @Test
    fun diningMenusFollowTheMenuFilter() {
        start()
        openSection("Dining")
        awaitShown("Lunch: Soup", "Lunch: Pasta", "Menus may change.")
        menu(R.id.menu_filter)
        tap("Breakfast")
        awaitGone("Lunch: Soup")
        awaitShown("Lunch: Pasta")
    }

    /** A section's pages as tabs, the chosen page in the web view. */
    @Test
    fun pagesShowTheChosenPageInTheWebView() {
        start()
        openSection("Pages")
        awaitShown("About us", "Calendar")
        val webView = views(activity.window.decorView).filterIsInstance<WebView>().first()
        tap("Calendar")
        awaitUntil("the linked page loaded") { shadowOf(webView).lastLoadedUrl == "https://example.org/calendar" }
    }
}
