/*
 * Robolectric tests that drive the chat screens from sign-in using ChatFromStart's helpers. They
 * tap real views, then check both what the screens show and what the server's store or request log
 * recorded. Screens load and navigate asynchronously, so each step polls with idleUntil before
 * asserting. The report test changes server state in order: it flags a message, then withdraws
 * that flag.
 */
package chat

import android.view.View
import com.branelor.app.LaunchApplication
import com.branelor.chat.ui.MessagesThreadDetailsFragment
import com.branelor.chat.ui.MessagesThreadFragment
import com.branelor.chat.ui.MessagesThreadMembersFragment
import com.google.gson.JsonObject
import com.branelor.chat.ui.RemoveMessageFlagBottomSheetDialog
import com.branelor.chat.ui.ReportMessageFragment
import com.branelor.app.topDestination
import com.branelor.wmrhsd.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * From the app's start (the steps of [ChatFromStart]): reporting a message
 * and withdrawing the report, the message options and details, the thread's members.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = LaunchApplication::class)
class ChatDetailsFromStartTest : ChatFromStart() {

    /** The row of the conversation showing [text]. */
    /** The row showing [text]; null while the list is being laid out anew. */
    private fun MessagesThreadFragment.row(text: String): View? {
        // Called only to measure and lay out the list, so that childCount and the children match
        // the current adapter data. Its returned texts are discarded.
        rowTexts(binding.rvMessages)
        // Only the laid-out children are searched. A row outside the 1920-pixel-high layout, or
        // one whose text views are not visible, gives null.
        return (0 until binding.rvMessages.childCount).map { binding.rvMessages.getChildAt(it) }.firstOrNull { it.texts().contains(text) }
    }

    @Test
    fun aMessageIsReportedWithAReasonAndItsReportIsWithdrawn() {
        val activity = openMessages()
        val thread = activity.openThread("Field trip")
        idleUntil { thread.shown().contains("Bring a lunch") }
        // options taps the message and opens its options sheet. The report button is looked up in
        // that sheet's view.
        thread.options("Bring a lunch").requireView().findViewById<View>(R.id.btnReportMessage).performClick()
        idleUntil { activity.fragments().any { it is ReportMessageFragment && it.view != null } }
        val report = activity.fragments().filterIsInstance<ReportMessageFragment>().single().binding
        // Submit starts disabled. A reason is checked and a description typed before it is
        // clicked.
        assertFalse(report.submitButton.isEnabled)
        report.rgReasons.check(R.id.rb_bullyng)
        report.reasonInput.setText("Unkind words")
        report.submitButton.performClick()

        // Taken: the conversation opens again, the message flagged for her
        idleUntil { activity.destination() == R.id.messagesThreadFragment && activity.fragments().any { it is MessagesThreadFragment && it.view != null } }
        // The flag is read straight from the store's "m-3" record. The test expects the rb_bullyng
        // reason to be stored as reasonType 2.
        val flag = server.store.find("chat_messages", "m-3")!!.getAsJsonObject("flagDetails")
        assertEquals(2, flag["reasonType"].asInt)
        assertEquals("Unkind words", flag["description"].asString)
        val reopened = activity.thread()
        // The safe calls make a missing row count as "not yet", so polling continues while the
        // list is laid out again.
        idleUntil { reopened.row("Bring a lunch")?.findViewById<View>(R.id.ivFlaggedIcon)?.visibility == View.VISIBLE }

        val remove = reopened.options("Bring a lunch").requireView()
        // On a flagged message the sheet hides the report button. Removal goes through
        // btnRemoveFlag and a confirmation sheet in the thread's child fragment manager.
        assertEquals(View.GONE, remove.findViewById<View>(R.id.btnReportMessage).visibility)
        remove.findViewById<View>(R.id.btnRemoveFlag).performClick()
        idleUntil { reopened.childFragmentManager.fragments.any { it is RemoveMessageFlagBottomSheetDialog && it.view != null } }
        reopened.childFragmentManager.fragments.filterIsInstance<RemoveMessageFlagBottomSheetDialog>().single()
            .requireView().findViewById<View>(R.id.btnConfirmRemoveFlag).performClick()
        idleUntil { activity.window.decorView.texts().contains(reopened.getString(R.string.flag_successfully_removed)) }
        assertFalse(server.store.find("chat_messages", "m-3")!!["isFlagged"].asBoolean)
        // Comparing with true keeps polling while the row is null. Either GONE or INVISIBLE
        // passes.
        idleUntil { reopened.row("Bring a lunch")?.findViewById<View>(R.id.ivFlaggedIcon)?.let { it.visibility != View.VISIBLE } == true }
    }

    /** The names (avatars' descriptions) a details list shows. */
    private fun names(list: androidx.recyclerview.widget.RecyclerView): List<String> {
        rowTexts(list)
        // Names come from each row's avatar content description, not from a text view. A row
        // without ivDetailsAvatar would make findViewById return null and throw here.
        return (0 until list.childCount).map { list.getChildAt(it).findViewById<View>(R.id.ivDetailsAvatar).contentDescription.toString() }
    }

    @Test
    fun theInfoOfHerOwnMessageShowsItsDetailsWithWhoReadItAndWhoNotYet() {
        val activity = openMessages()
        val thread = activity.openThread("Field trip")
        thread.send("Thanks!")
        // Sent (no longer "sending"), as the server stored it
        idleUntil {
            // The store count, the shown text and the absence of the "sending" label must all
            // hold. Only then is the message known to be stored before its id is read.
            server.store.where("chat_messages", "content", "Thanks!").size == 1 &&
                thread.shown().contains("Thanks!") && !thread.shown().contains(thread.getString(R.string.sending))
        }
        val sent = server.store.where("chat_messages", "content", "Thanks!").single()["id"].asString
        // Bo has read it, Cy not yet
        server.store.add("chat_read_receipts", JsonObject().apply {
            // The read receipt is written to the store before the details screen is opened.
            addProperty("messageId", sent); addProperty("userId", "u-bo"); addProperty("readAt", System.currentTimeMillis())
        })
        // A tap on her message shows its info button
        val row = thread.row("Thanks!")!!
        row.findViewById<View>(R.id.bubble).performClick()
        // The info button is visible only after the bubble has been tapped.
        assertEquals(View.VISIBLE, row.findViewById<View>(R.id.bInfo).visibility)
        row.findViewById<View>(R.id.bInfo).performClick()
        idleUntil { activity.destination() == R.id.messagesThreadDetailsFragment && activity.fragments().any { it is MessagesThreadDetailsFragment && it.view != null } }
        val details = activity.fragments().filterIsInstance<MessagesThreadDetailsFragment>().single().binding
        assertEquals("Thanks!", details.messageContent.text.toString())
        // runCatching swallows the poll's timeout. The assertEquals below then fails with both
        // lists shown instead of "condition not reached".
        runCatching { idleUntil { names(details.sentRecycler) == listOf("Bo Park") && names(details.receivedRecycler) == listOf("Cy Moss") } }
        assertEquals(listOf("Bo Park") to listOf("Cy Moss"), names(details.sentRecycler) to names(details.receivedRecycler))
        // The staff_type label among the read list's texts shows that Bo's role is rendered.
        assertTrue(rowTexts(details.sentRecycler).contains(activity.getString(R.string.staff_type)))
    }

    @Test
    fun theThreadsMembersAreListedFromItsToolbar() {
        val activity = openMessages()
        val thread = activity.openThread("Field trip")
        // The menu item exists only after the toolbar menu is inflated.
        idleUntil { thread.binding.toolbar.menu.findItem(R.id.thread_members_menu) != null }
        thread.binding.toolbar.menu.performIdentifierAction(R.id.thread_members_menu, 0)
        idleUntil { activity.destination() == R.id.messagesThreadMembersFragment && activity.fragments().any { it is MessagesThreadMembersFragment && it.view != null } }
        val members = activity.fragments().filterIsInstance<MessagesThreadMembersFragment>().single().binding.rvMembers
        val staff = activity.getString(R.string.staff_type)
        // By name, without Ann herself
        idleUntil { rowTexts(members) == listOf("Bo Park", staff, "Cy Moss", staff) }
        // Splitting "chat/v1/chat_threads/<id>/participants" on "/" puts the thread id at index 3.
        // The last participants request must be for t-2.
        assertEquals("t-2", server.requests.last { it.path.startsWith("chat/v1/chat_threads/") && it.path.endsWith("/participants") }.path.split("/")[3])
        // Back leaves the members screen (it has no up button) for the conversation, and the conversation for the list
        activity.onBackPressed()
        idleUntil { activity.topDestination() == R.id.messagesThreadFragment }
        activity.onBackPressed()
        idleUntil { activity.topDestination() == R.id.messagesFragment }
    }
}
