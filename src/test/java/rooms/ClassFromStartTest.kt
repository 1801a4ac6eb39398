package rooms

import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.main.tasks.TabType
import com.branelor.wmrhsd.R
import com.google.android.material.tabs.TabLayout
import com.google.gson.JsonObject
import java.time.Duration
import java.util.Locale
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/** From the app's start: the class's stream, its info and its classwork. */
class ClassFromStartTest : RoomsFromStart() {

    private fun titles(list: RecyclerView, id: Int) = rows(list).map { it.findViewById<TextView>(id).text.toString() }

    /** Each post's title, or its text where it has none (an announcement). */
    private fun posts(list: RecyclerView) = rows(list).map { row ->
        row.findViewById<TextView>(R.id.streamTitle).text.toString().ifEmpty { row.findViewById<TextView>(R.id.streamContent).text.toString() }
    }

    @Test
    fun theStreamFiltersRefreshesTranslatesAndReportsTheShownAnnouncementSeen() {
        val locale = Locale.getDefault()
        Locale.setDefault(Locale("es"))
        try {
            openClass()
            val list = find<RecyclerView>(R.id.rvStreams)
            idleUntil { posts(list) == listOf("Bring a packed lunch on Friday.", "Fractions worksheet", "Fractions quiz", "Decimals check") }

            // The unseen announcement on screen is reported by the worker (a batch every 3 s).
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4))
            idleUntil { server.store.where("announcements_seen", "announcementId", "an1").isNotEmpty() }

            rows(list).first().findViewById<TextView>(R.id.streamTranslate).performClick()
            idleUntil { posts(list).first() == "Trae un almuerzo el viernes." }

            find<TabLayout>(R.id.tabLayout).getTabAt(2)!!.select()
            idleUntil { posts(list) == listOf("Fractions worksheet", "Fractions quiz", "Decimals check") }

            server.store.add("streams", JsonObject().apply {
                addProperty("id", "st7"); addProperty("classId", "class-1"); addProperty("streamType", "STREAM_TYPE_ASSIGNMENT")
                add("message", JsonObject().apply { addProperty("id", "as7"); addProperty("state", "PUBLISHED"); addProperty("title", "Ratio practice") })
            })
            val refresh = find<SwipeRefreshLayout>(R.id.swipeRefreshContainer)
            // A finger pulls the list down and lets go: the spinner shows. Its animation's end, which
            // calls the refresh listener, needs drawn frames, which Robolectric does not draw.
            pullDown(refresh)
            assertEquals(true, refresh.isRefreshing)
            (SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }.get(refresh) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
            idleUntil { posts(list).last() == "Ratio practice" }
            // The reloaded posts stop the spinner.
            idleUntil { !refresh.isRefreshing }
        } finally {
            Locale.setDefault(locale)
        }
    }

    /** A finger's pull down from the top of [view], let go past the refresh distance. */
    private fun pullDown(view: View) {
        val x = view.width / 2f
        val down = SystemClock.uptimeMillis()
        fun send(action: Int, y: Float) = view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0))
        send(MotionEvent.ACTION_DOWN, 10f)
        listOf(40f, 100f, 200f, 400f, 600f).forEach { send(MotionEvent.ACTION_MOVE, it) }
        send(MotionEvent.ACTION_UP, 600f)
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun classInfoShowsTheClassAndItsTeachers() {
        openClass()
        openTab(TabType.CLASS_INFO, R.id.classInfoFragment)
        val list = find<RecyclerView>(R.id.classInfoList)
        idleUntil { rows(list).size == 3 }
        assertEquals(listOf("Math 7", "Sam Lee", "Dana Reyes"), titles(list, R.id.rowTitle))
        assertEquals("Fractions and decimals", rows(list).first().findViewById<TextView>(R.id.rowSubtitle).text.toString())
    }

    @Test
    fun classworkHasCreatedAndSubmittedTabsAndARowOpensItsAssignment() {
        openClass()
        openTab(TabType.CLASSWORK, R.id.classworkListFragment)
        val list = find<RecyclerView>(R.id.rvClasswork)
        idleUntil { titles(list, R.id.classworkTitle) == listOf("Fractions worksheet", "Decimals quiz review", "Read chapter 4", "Late essay", "Poster project") }
        // A pull reloads the list, and the spinner stops once it is back
        val refresh = find<SwipeRefreshLayout>(R.id.swipeRefresh)
        pullDown(refresh)
        (SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }.get(refresh) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        idleUntil { !refresh.isRefreshing }

        find<TabLayout>(R.id.tabLayout).getTabAt(1)!!.select()
        idleUntil { titles(list, R.id.classworkTitle) == listOf("Decimals quiz review", "Late essay") }
        tapRow(list, "Decimals quiz review")
        idleUntil { destination() == R.id.viewAssignmentFragment }
        idleUntil { "Decimals quiz review" in texts(find(R.id.submissionsList)) }
    }
}
