package loginsettings

import android.app.Application
import androidx.lifecycle.viewModelScope
import app.base.OpenMenu
import app.notifications.mapper.NotificationMapper
import app.settings.callbacks.PreferenceUpdateSuspendLambda
import app.settings.callbacks.chatEmailUpdated
import com.branelor.media.settings.ui.AnnouncementsNotificationsViewModel
import com.branelor.media.settings.ui.MessagesNotificationsViewModel
import com.branelor.media.settings.ui.TimezoneListViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Issue 7: the time-zone list and the e-mail switches, through their view models. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SettingsJobsTest {

    private val stand = LoginStand()

    @After
    fun tearDown() = stand.close()

    @Test
    fun timeZoneListShowsTheServersZonesAndSavesTheChoice() {
        stand.signIn()
        assertEquals("America/New_York", stand.repository.selectedTimeZone.value)
        val viewModel = TimezoneListViewModel(stand.repository, NotificationMapper())
        assertTrue(stand.idleUntil { viewModel.timeZoneItems.value.size == 3 })
        assertEquals(listOf("Eastern Time", "Central Time", "Pacific Time"), viewModel.timeZoneItems.value.map { it.name })

        var closed = false
        CoroutineScope(Dispatchers.Main.immediate).launch { viewModel.events.collect { if (it == OpenMenu) closed = true } }
        val central = viewModel.timeZoneItems.value[1]
        viewModel.selectTimeZone(central)
        assertTrue(viewModel.isSelected(central))
        assertTrue(stand.idleUntil { closed })
        assertEquals("America/Chicago", stand.repository.selectedTimeZone.value)
        assertEquals("America/Chicago", stand.server.store.find("users", "1")!!["time_zone"].asString)
    }

    @Test
    fun emailSwitchesReadTheSavedSettingSaveAChangeAndRevertOnFailure() {
        stand.signIn()
        val announcements = AnnouncementsNotificationsViewModel(stand.repository)
        val messages = MessagesNotificationsViewModel(stand.repository)
        assertTrue(announcements.emailEnabled.value)
        assertFalse(messages.chatEmailEnabled.value)

        // Turning messages by e-mail on is saved (NotificationToggleListener kind 1)
        messages.chatEmailEnabled.value = true
        stand.repository.updateNotificationSetting("rooms-chat", "email", true)
            .onEach { chatEmailUpdated(it, messages) }.launchIn(messages.viewModelScope)
        assertTrue(stand.idleUntil { stand.repository.notificationSettings.value.any { it.service == "rooms-chat" && it.enabled } })
        assertTrue(stand.server.store.where("notification_settings", "service", "rooms-chat").single()["enabled"].asBoolean)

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
