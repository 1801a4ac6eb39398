package chat

import android.view.View
import app.prefs.FlagManager
import com.branelor.app.LaunchApplication
import com.branelor.chat.ui.MessagesThreadFragment
import com.branelor.chat.ui.RemoveMessageFlagBottomSheetDialog
import com.branelor.chat.ui.ReportMessageFragment
import com.branelor.wmrhsd.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * Issue 13's jobs 5-7 from the app's start (the steps of [ChatFromStart]): reporting a message
 * and withdrawing the report, the message options and details, the thread's members.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = LaunchApplication::class)
class ChatDetailsFromStartTest : ChatFromStart() {

    /** The row of the conversation showing [text]. */
    private fun MessagesThreadFragment.row(text: String): View {
        rowTexts(binding.rvMessages)
        return (0 until binding.rvMessages.childCount).map { binding.rvMessages.getChildAt(it) }.first { it.texts().contains(text) }
    }

    @Test
    fun job5_aMessageIsReportedWithAReasonAndTheReportIsWithdrawn() {
        val activity = openMessages()
        // This school takes reports of messages
        FlagManager(activity).preferences.edit().putBoolean("flagged_messages", true).commit()
        val thread = activity.openThread("Field trip")
        idleUntil { thread.shown().contains("Bring a lunch") }
        thread.options("Bring a lunch").requireView().findViewById<View>(R.id.btnReportMessage).performClick()
        idleUntil { activity.fragments().any { it is ReportMessageFragment && it.view != null } }
        val report = activity.fragments().filterIsInstance<ReportMessageFragment>().single().binding
        assertFalse(report.submitButton.isEnabled)
        report.rgReasons.check(R.id.rb_bullyng)
        report.reasonInput.setText("Unkind words")
        report.submitButton.performClick()

        // Taken: the conversation opens again, the message flagged for her
        idleUntil { activity.destination() == R.id.messagesThreadFragment && activity.fragments().any { it is MessagesThreadFragment && it.view != null } }
        val flag = server.store.find("chat_messages", "m-3")!!.getAsJsonObject("flagDetails")
        assertEquals(2, flag["reasonType"].asInt)
        assertEquals("Unkind words", flag["description"].asString)
        val reopened = activity.thread()
        idleUntil { reopened.row("Bring a lunch").findViewById<View>(R.id.ivFlaggedIcon).visibility == View.VISIBLE }

        val remove = reopened.options("Bring a lunch").requireView()
        assertEquals(View.GONE, remove.findViewById<View>(R.id.btnReportMessage).visibility)
        remove.findViewById<View>(R.id.btnRemoveFlag).performClick()
        idleUntil { reopened.childFragmentManager.fragments.any { it is RemoveMessageFlagBottomSheetDialog && it.view != null } }
        reopened.childFragmentManager.fragments.filterIsInstance<RemoveMessageFlagBottomSheetDialog>().single()
            .requireView().findViewById<View>(R.id.btnConfirmRemoveFlag).performClick()
        idleUntil { activity.window.decorView.texts().contains(reopened.getString(R.string.flag_successfully_removed)) }
        assertFalse(server.store.find("chat_messages", "m-3")!!["isFlagged"].asBoolean)
        idleUntil { reopened.row("Bring a lunch").findViewById<View>(R.id.ivFlaggedIcon).visibility != View.VISIBLE }
    }
}
