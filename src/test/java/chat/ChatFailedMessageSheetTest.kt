package chat

import android.app.Application
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import com.branelor.chat.ui.MessageFailedBottomSheetDialog
import com.branelor.wmrhsd.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** A message that was not sent offers to send it again or to delete it; the sheet closes after either. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ChatFailedMessageSheetTest {

    @Test
    fun resendAndDeleteEachRunTheirActionAndCloseTheSheet() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).also { it.get().setTheme(R.style.AppTheme) }.setup().get()
        val chosen = mutableListOf<String>()
        fun open() = MessageFailedBottomSheetDialog().apply {
            onResendMessageSelected = { chosen += "resend" }
            onDeleteMessageSelected = { chosen += "delete" }
            show(activity.supportFragmentManager, "failed")
        }.also { shadowOf(Looper.getMainLooper()).idle() }

        open().requireView().findViewById<android.view.View>(R.id.resendOff).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(activity.supportFragmentManager.findFragmentByTag("failed"))

        open().requireView().findViewById<android.view.View>(R.id.delete).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("resend", "delete"), chosen)
        assertNull(activity.supportFragmentManager.findFragmentByTag("failed"))
    }
}
