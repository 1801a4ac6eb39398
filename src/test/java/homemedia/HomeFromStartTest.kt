package homemedia

import com.branelor.app.StandIn
import com.branelor.app.topDestination
import com.branelor.app.topDestination
import com.branelor.app.main.menu.schools.di.QuateVelBottomSheetDialog
import com.branelor.wmrhsd.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.shadows.ShadowToast

/** From the app's start: home, the feeds, the sections menu, the schools sheet (the sync: OfflineFromStartTest). */
class HomeFromStartTest : FromStart() {

    /** The selected school's home screen. */
    @Test
    fun theSelectedSchoolsHomeIsShown() {
        start()
        awaitShown("North High", "Team wins the final · 2 hours ago")
        awaitUntil("the school's name on the main toolbar") { activity.binding.toolbar.title == "North High" }
    }

    /** The toolbar's Rooms switch turns from the school's home to the rooms side, on the class tab open last (the stream). */
    @Test
    fun theRoomsSwitchOpensTheRoomsSide() {
        start()
        awaitUntil("the Rooms switch") { activity.binding.switchView.isShown }
        activity.binding.switchView.performClick()
        awaitUntil("the stream on top") { activity.topDestination() == R.id.streams_fragment }
        assertEquals(null, ShadowToast.getTextOfLatestToast())
    }

    /** The combined feed, its notification prompt and filter; a post opens in the news details. */
    @Test
    fun theCombinedFeedFollowsItsFilterAndAPostOpensItsDetails() {
        start()
        openSection("Feed")
        awaitUntil("the combined feed on top") { activity.topDestination() == R.id.combinedFeedFragment }
        awaitShown("Personalize your notifications", "Team wins the final", "Home game on Friday", "Spring concert")
        menu(R.id.live_feed_filter)
        tap("News")
        awaitGone("Home game on Friday")
        tap("Spring concert")
        awaitShown("Ms Park · 1 day ago")
    }

    /** The combined feed, scrolled to its end, holds each post of the school once, in the server's order. */
    @Test
    fun theCombinedFeedPagesEachPostOnce() {
        start()
        openSection("Feed")
        awaitShown("Team wins the final")
        val feed = activity.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }
            .filterIsInstance<com.branelor.app.home.combined.ui.CombinedFeedFragment>().single()
        awaitUntil("the feed's last post") { feed.binding.recyclerView.scrollToPosition(feed.adapter.itemCount - 1); feed.adapter.itemCount >= 67 }
        val posts = StandIn.current!!.store.where("combined_feeds", "section_id", "11").map { it["title"].asString }
        assertEquals(posts, feed.adapter.currentList!!.map { it.title })
    }

    /** The live feed's posts; a form of the school opens from the menu over it. */
    @Test
    fun theLiveFeedShowsItsPostsAndAFormOpensFromIt() {
        start()
        openSection("Live")
        awaitShown("Post 1", "1 min ago · Office", "Post 5")
        openSection("Field trip consent")
        awaitUntil("the forms screen") { requests.any { it.path.startsWith("api/v2/forms") } && "Field trip consent" in texts() }
    }

    /** The sections menu lists the school's sections and opens the chosen one. */
    @Test
    fun theSectionsMenuOpensTheChosenSection() {
        start()
        activity.binding.menuButton.performClick()
        awaitShown("Home", "News", "Pages", "Staff", "Dining", "Events", "Live", "Athletics")
        tap("Staff")
        awaitShown("Ann Lee", "Cara Moss")
        assertEquals(R.id.staffFragment, activity.topDestination())
    }

    /** The schools sheet (as the app opens it) subscribes to a school, which then can be selected. */
    @Test
    fun theSchoolsSheetSubscribesAndSelectsASchool() {
        start()
        QuateVelBottomSheetDialog().show(activity.supportFragmentManager, "QuateVelBottomSheetDialog")
        awaitShown("North High", "South Middle")
        // The sheet drops earlier choices when the stored schools arrive, as a person's tap comes after.
        settle()
        tap(activity.getString(R.string.subscribe_to_schools))
        tap("South Middle")
        tap(activity.getString(R.string.done))
        awaitShown(activity.getString(R.string.see_all_schools_button), "South Middle")
        tap("South Middle")
        awaitShown("South news")
        awaitUntil("the new school's name on the main toolbar") { activity.binding.toolbar.title == "South Middle" }
    }
}
