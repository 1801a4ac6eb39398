package loginsettings

import android.app.Application
import androidx.lifecycle.viewModelScope
import app.settings.callbacks.PreferenceUpdateSuspendLambda
import com.branelor.media.settings.ui.AnnouncementsNotificationsViewModel
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The messages e-mail switch's error path: a switch change the service does not take is reverted (kind 0 of NotificationToggleListener). */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SettingsJobsTest {

    private val stand = LoginStand()

    @After
    fun tearDown() = stand.close()

    @Test
    fun anEmailSwitchThatCannotBeSavedGoesBack() {
        stand.signIn()
        val announcements = AnnouncementsNotificationsViewModel(stand.repository)
        assertTrue(announcements.emailEnabled.value)

        // Turning announcements off while the service cannot be reached puts the switch back (kind 0)
        stand.server.shutdown()
        announcements.emailEnabled.value = false
        var answered = false
        stand.repository.updateNotificationSetting("rooms-announcements", "email", false)
            .onEach { PreferenceUpdateSuspendLambda(announcements, it); answered = true }.launchIn(announcements.viewModelScope)
        assertTrue(stand.idleUntil { answered })
        assertTrue(announcements.emailEnabled.value)
    }
}
