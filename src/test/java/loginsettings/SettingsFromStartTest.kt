package loginsettings

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.navigation.Navigation
import com.branelor.app.LaunchApplication
import com.branelor.app.StandIn
import com.branelor.app.topDestination
import com.branelor.app.main.activity.MainActivity
import com.branelor.app.main.menu.sections.SectionsMenuFragment
import com.branelor.wmrhsd.R
import java.io.File
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** From the app's start: a user signs in and opens the screens from the side menu. */
@RunWith(RobolectricTestRunner::class)
@Config(application = LaunchApplication::class)
class SettingsFromStartTest {

    companion object {
        @JvmStatic
        @BeforeClass
        fun start() {
            // start returns the server, so its store can be seeded before any activity reads it.
            // put replaces the schools list with two schools in one organization; only the first,
            // Lakeside, has a Notifications section, with id 301.
            val server = StandIn.start(File("src/test/resources/login-settings.json"))
            // The user's school, with a notifications section
            server.store.put("schools", com.google.gson.JsonParser.parseString(
                """[{"id": 21, "organization_id": 3759, "name": "Lakeside School", "token": "lakeside-token",
                "settings": {"mobile": {"is_home_screen_enabled": true}},
                "custom_sections": [{"id": 301, "name": "Notifications", "icon": "notifications", "features": ["notifications"], "position": 0}]},
                {"id": 22, "organization_id": 3759, "name": "Hillcrest School", "token": "hillcrest-token",
                "custom_sections": [{"id": 302, "name": "News", "icon": "news", "features": ["news"], "position": 0}]}]"""
            ))
            // The school app's id 40 is what subscription requests must carry, as the groups test
            // checks.
            server.store.put("school_app", com.google.gson.JsonParser.parseString("""{"id": 40, "name": "Lakeside School", "language": "en"}"""))
            // Two groups in section 301: Sports (id 5) subscribed and Music (id 6) not, which
            // gives the "1 group" count the group tests start from.
            for ((id, name, subscribed) in listOf(Triple(5, "Sports", true), Triple(6, "Music", false))) {
                server.store.add("notification_groups", com.google.gson.JsonObject().apply {
                    addProperty("id", id); addProperty("name", name); addProperty("section_id", 301); addProperty("subscribed", subscribed)
                })
            }
        }

        @JvmStatic
        @AfterClass
        fun stop() = StandIn.stop()
    }

    /** The language picker sets the app's locales for the whole process. */
    @org.junit.After
    fun resetLocales() = androidx.appcompat.app.AppCompatDelegate.setApplicationLocales(androidx.core.os.LocaleListCompat.getEmptyLocaleList())

    /**
     * Polls for up to 30 seconds of real time and returns the condition's last value; idle() runs
     * only the main-looper tasks already due, and the sleep gives background threads time to
     * answer.
     */
    private fun idleUntil(condition: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + 30_000
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        return condition()
    }

    /**
     * This fragment and everything below it in child fragment managers, parents first.
     */
    private fun Fragment.all(): List<Fragment> = listOf(this) + childFragmentManager.fragments.flatMap { it.all() }

    /**
     * First TextView in depth-first order whose text equals text exactly, or null.
     */
    private fun View.withText(text: String): View? = when {
        this is TextView && this.text.toString() == text -> this
        this is android.view.ViewGroup -> (0 until childCount).firstNotNullOfOrNull { getChildAt(it).withText(text) }
        else -> null
    }

    /**
     * First WebView in depth-first order under this view, or null.
     */
    private fun View.webView(): android.webkit.WebView? = when (this) {
        is android.webkit.WebView -> this
        is android.view.ViewGroup -> (0 until childCount).firstNotNullOfOrNull { getChildAt(it).webView() }
        else -> null
    }

    /**
     * The first fragment of type F anywhere in the tree whose view exists, so fragments not yet
     * created or already torn down are skipped; reified F lets filterIsInstance check the type at
     * run time.
     */
    private inline fun <reified F : Fragment> MainActivity.shown(): F? =
        supportFragmentManager.fragments.flatMap { it.all() }.filterIsInstance<F>().firstOrNull { it.view != null }

    /** Ana closes the side menu over the login screen with the menu button, signs in, then opens the menu with it. */
    private fun startSignedIn(): MainActivity {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Waiting for the tab's binding ensures the login screen's views exist before the menu
        // button is pressed.
        assertTrue(idleUntil { activity.shown<com.branelor.auth.login.ui.adapters.LoginUserPasswordFragment>()?.binding != null })
        activity.binding.menuButton.performClick()
        assertTrue(idleUntil { activity.topDestination() == R.id.loginFragment })
        val tab = activity.shown<com.branelor.auth.login.ui.adapters.LoginUserPasswordFragment>()!!.binding!!
        tab.etUsername.setText("ana@school.example")
        tab.etPassword.setText("correct-horse")
        tab.btnSignIn.performClick()
        assertTrue(idleUntil { activity.topDestination() == R.id.homeFragment })
        activity.binding.menuButton.performClick()
        // The menu is taken as open once the seeded Notifications row is shown in it.
        assertTrue(idleUntil { activity.shown<SectionsMenuFragment>()?.view?.withText("Notifications") != null })
        return activity
    }

    /**
     * Opens the Notifications section, scrolls the feed to its end, and checks every notice
     * arrives once and in the server's order; a refresh must then reload from page 1.
     */
    @Test
    fun theNotificationsSectionPagesTheFeedAndSwipeRefreshLoadsItAgain() {
        val activity = startSignedIn()
        // The match is the row's label; its parent is the clickable row.
        val row = activity.shown<SectionsMenuFragment>()!!.view!!.withText("Notifications")!!
        (row.parent as View).performClick()
        assertTrue(idleUntil { activity.topDestination() == R.id.notificationsFragment })
        val feed = activity.shown<com.branelor.media.notifications.ui.NotificationsFragment>()!!
        assertTrue(idleUntil { feed.adapter.itemCount >= 20 })
        assertEquals("Notice 1", feed.adapter.currentList!![0]!!.message)
        // Scrolled to its end, the feed holds each of the server's notices once, in its order
        val server = StandIn.current!!
        val list = feed.binding.notificationsRecyclerView
        assertTrue(idleUntil { list.scrollToPosition(feed.adapter.itemCount - 1); feed.adapter.itemCount >= 71 })
        assertEquals(server.store.list("notifications").map { it.asJsonObject["message"].asString }, feed.adapter.currentList!!.map { it!!.message })

        // Counts page-1 requests so far. The refresh listener is then read by reflection from
        // SwipeRefreshLayout's private mListener field and called directly, which does what a
        // swipe gesture would; one more page-1 request shows the feed reloaded from the start.
        val firstPages = server.requests.count { it.path.endsWith("notifications.json") && it.query["page"] == "1" }
        // The swipe's refresh listener (the fragment's)
        val listener = androidx.swiperefreshlayout.widget.SwipeRefreshLayout::class.java.getDeclaredField("mListener")
            .apply { isAccessible = true }.get(feed.binding.swipeRefreshNotifications)
        (listener as androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener).onRefresh()
        assertTrue(idleUntil { server.requests.count { it.path.endsWith("notifications.json") && it.query["page"] == "1" } > firstPages })
    }

    /** The side menu's settings button opens the settings screen. */
    private fun openSettings(activity: MainActivity): com.branelor.media.settings.ui.SettingsFragment {
        // The button bound as cancelButton is the one that leads to settings.
        activity.shown<SectionsMenuFragment>()!!.binding.cancelButton.performClick()
        // Waits for both the destination and the fragment's view, because the destination changes
        // before the view is created.
        assertTrue(idleUntil { activity.topDestination() == R.id.settingsFragment && activity.shown<com.branelor.media.settings.ui.SettingsFragment>() != null })
        return activity.shown<com.branelor.media.settings.ui.SettingsFragment>()!!
    }

    @Test
    fun settingsOpenFromTheSideMenuShowingTheSchoolLanguageAndVersionAndItsRowsOpenTheirScreens() {
        val activity = startSignedIn()
        val nav = Navigation.findNavController(activity, R.id.main_nav_host)
        val settings = openSettings(activity)
        val binding = settings.binding
        // The language label fills in after loading, hence the wait; the other values are checked
        // straight after it.
        assertTrue(idleUntil { binding.languageValue.text.toString() == "English" })
        // The subtitle is the seeded default school's name.
        assertEquals("Lakeside School", binding.toolbar.subtitle)
        assertEquals("Version 3.26.0", binding.versionValue.text.toString())
        assertTrue(binding.notificationsSwitch.isChecked)

        binding.privacyPolicyLayout.performClick()
        assertTrue(idleUntil { activity.shown<com.branelor.core.ui.webview.WebViewFragment>() != null })
        val page = activity.shown<com.branelor.core.ui.webview.WebViewFragment>()!!.requireView().webView()!!
        // Robolectric's WebView loads nothing, so the URL handed to it is read from the shadow.
        assertEquals(activity.getString(R.string.privacy_policy_url), shadowOf(page).lastLoadedUrl)
    }

    @Test
    fun theSettingsPickersSetDefaultSchoolMySchoolsAndLanguageWhileHelpAndTermsOpenTheirPages() {
        val activity = startSignedIn()
        val settings = openSettings(activity)
        val binding = settings.binding
        // Waits until the selection sheet is showing and returns its view; it is called again for
        // each pick so it always finds the sheet showing at that moment.
        val sheet = {
            assertTrue(idleUntil { activity.shown<com.branelor.selectionbottomdialog.SelectionBottomSheetDialog<*>>() != null })
            activity.shown<com.branelor.selectionbottomdialog.SelectionBottomSheetDialog<*>>()!!.requireView()
        }
        // The "configure settings" instruction shows once
        assertTrue(idleUntil { activity.shown<com.branelor.core.ui.InstructionDialog>() != null })
        // The instruction dialog is dismissed through its button before the rows are used.
        pbis.tap(activity.shown<com.branelor.core.ui.InstructionDialog>()!!.requireView(), activity.getString(R.string.got_it))
        // The default school starts as Lakeside, the first seeded school.
        assertTrue(idleUntil { binding.defaultSchoolValue.text.toString() == "Lakeside School" })

        binding.defaultSchoolLayout.performClick()
        pbis.tap(sheet(), "Hillcrest School")
        assertTrue(idleUntil { binding.defaultSchoolValue.text.toString() == "Hillcrest School" })
        // Hillcrest's seeded id 22 is stored as a Long.
        assertEquals(22L, app.prefs.SharedPreferencesManager(activity).preferences.getLong("default_school_id", 0))

        // My schools: Lakeside (active) off, Hillcrest on
        assertEquals("1 school", binding.schoolCountValue.text.toString())
        // Lakeside is the one school selected at first. The two taps toggle Hillcrest on and then
        // Lakeside off, so after confirm only id 22 is selected and the count stays at 1 school.
        binding.schoolsLayout.performClick()
        pbis.tap(sheet(), "Hillcrest School")
        pbis.tap(sheet(), "Lakeside School")
        sheet().findViewById<View>(R.id.confirmButton).performClick()
        assertTrue(idleUntil { settings.settingsViewModel.selectedOrganizations.value!!.map { it.id } == listOf(22L) })
        assertEquals("1 school", binding.schoolCountValue.text.toString())

        binding.languageLayout.performClick()
        // The row is matched by the language's own name.
        pbis.tap(sheet(), "Español")
        assertTrue(idleUntil { binding.languageValue.text.toString() == "Español" })
        // The pick sets the app-wide locales, which is why resetLocales clears them after each
        // test.
        assertEquals("es", androidx.appcompat.app.AppCompatDelegate.getApplicationLocales().toLanguageTags())
        assertEquals("es", app.prefs.SharedPreferencesManager(activity).language)

        // The help URL expected here ends in es, the language picked just before.
        for ((row, url) in listOf(binding.helpLayout to "https://support.example/kb/es", binding.termsLayout to activity.getString(R.string.terms_of_use_url))) {
            row.performClick()
            assertTrue(idleUntil { activity.shown<com.branelor.core.ui.webview.WebViewFragment>() != null })
            assertEquals(url, shadowOf(activity.shown<com.branelor.core.ui.webview.WebViewFragment>()!!.requireView().webView()!!).lastLoadedUrl)
            // Back pops the web page, so the next row is clicked on the settings screen again.
            activity.onBackPressedDispatcher.onBackPressed()
            assertTrue(idleUntil { activity.shown<com.branelor.media.settings.ui.SettingsFragment>() != null })
        }
    }

    /** The settings' sign-out row: sign-out forgets the stored session and shows the login. */
    @Test
    fun signingOutClearsTheStoredSessionAndShowsTheLogin() {
        val activity = startSignedIn()
        val preferences = app.prefs.SharedPreferencesManager(activity).preferences
        // A non-empty token before sign-out is what makes the check after it meaningful.
        assertTrue(preferences.getString("refresh_token", "")!!.isNotEmpty())
        openSettings(activity).binding.signOutLayout.performClick()
        assertTrue(idleUntil { activity.shown<com.branelor.auth.login.ui.adapters.LoginUserPasswordFragment>() != null })
        // isNullOrEmpty accepts both a removed key and an emptied value.
        assertTrue(preferences.getString("refresh_token", "").isNullOrEmpty())
    }

    /** The settings screen's notifications row opens the notification settings. */
    private fun openNotificationSettings(activity: MainActivity): com.branelor.media.settings.ui.NotificationsSettingsFragment {
        openSettings(activity).binding.notificationsLayout.performClick()
        assertTrue(idleUntil { activity.shown<com.branelor.media.settings.ui.NotificationsSettingsFragment>() != null })
        return activity.shown<com.branelor.media.settings.ui.NotificationsSettingsFragment>()!!
    }

    @Test
    fun notificationSettingsAskForThePermissionAndRefusingOpensTheSystemSettings() {
        val activity = startSignedIn()
        val buttons = openNotificationSettings(activity).binding
        // The chat button becomes enabled once its settings have loaded.
        assertTrue(idleUntil { buttons.chatNotificationsButton.isEnabled })
        assertTrue(!buttons.chatNotificationsButton.isSelected)
        assertTrue(buttons.announcementNotificationsButton.isEnabled)

        buttons.chatNotificationsButton.performClick()
        // Robolectric records the runtime permission request the click made.
        val asked = shadowOf(activity).lastRequestedPermission
        assertEquals(listOf(android.Manifest.permission.POST_NOTIFICATIONS), asked.requestedPermissions.toList())
        // Robolectric delivers no permission result on its own, so the test answers with a denial.
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, intArrayOf(android.content.pm.PackageManager.PERMISSION_DENIED))
        // After the refusal the screen opens the app's notification settings, started for a
        // result.
        assertTrue(idleUntil { shadowOf(activity).peekNextStartedActivityForResult() != null })
        val opened = shadowOf(activity).nextStartedActivityForResult.intent
        assertEquals(android.provider.Settings.ACTION_APP_NOTIFICATION_SETTINGS, opened.action)
        assertEquals(activity.packageName, opened.getStringExtra(android.provider.Settings.EXTRA_APP_PACKAGE))
    }

    @Test
    fun theGroupsRowSendsTheChosenGroupsToTheServer() {
        val activity = startSignedIn()
        val binding = openNotificationSettings(activity).binding
        // Sports is the one subscribed group at the start.
        assertTrue(idleUntil { binding.groupCountValue.text.toString() == "1 group" })
        binding.groupsLayout.performClick()
        assertTrue(idleUntil { activity.shown<com.branelor.selectionbottomdialog.SelectionBottomSheetDialog<*>>() != null })
        val sheet = activity.shown<com.branelor.selectionbottomdialog.SelectionBottomSheetDialog<*>>()!!.requireView()
        // Tapping Music (id 6) adds it to the selection.
        pbis.tap(sheet, "Music")
        sheet.findViewById<View>(R.id.confirmButton).performClick()
        val sent = { id: String -> StandIn.current!!.store.where("subscriptions", "group_id", id).lastOrNull()?.get("subscribed")?.asBoolean }
        assertTrue(idleUntil { sent("6") == true })
        assertEquals(40L, StandIn.current!!.store.where("subscriptions", "group_id", "6").last()["school_app_id"].asLong)
        // Sports, already subscribed and left as it was, produced no record.
        assertEquals(null, sent("5"))
        assertTrue(idleUntil { binding.groupCountValue.text.toString() == "2 groups" })
        // After a successful save the count reads 2 groups and the sheet closes.
        assertTrue(idleUntil { activity.shown<com.branelor.selectionbottomdialog.SelectionBottomSheetDialog<*>>() == null })
    }

    /** With the app's notifications off, the groups row asks for the permission; after a refusal its dialog leads to the system settings. */
    @Test
    fun withNotificationsOffTheGroupsRowAsksForThePermissionFirst() {
        val activity = startSignedIn()
        val binding = openNotificationSettings(activity).binding
        // The app's notifications are switched off before the click, so the groups row asks for
        // permission instead of opening its sheet.
        shadowOf(activity.getSystemService(android.app.NotificationManager::class.java)).setNotificationsEnabled(false)
        binding.groupsLayout.performClick()
        val asked = shadowOf(activity).lastRequestedPermission
        assertEquals(listOf(android.Manifest.permission.POST_NOTIFICATIONS), asked.requestedPermissions.toList())
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, intArrayOf(android.content.pm.PackageManager.PERMISSION_DENIED))
        assertTrue(idleUntil { activity.shown<com.branelor.core.ui.PermissionDialog>() != null })
        // The dialog's allow button leads on to the system settings.
        pbis.tap(activity.shown<com.branelor.core.ui.PermissionDialog>()!!.requireView(), activity.getString(R.string.allow_notifications_text))
        assertTrue(idleUntil { shadowOf(activity).peekNextStartedActivityForResult() != null })
        assertEquals(android.provider.Settings.ACTION_APP_NOTIFICATION_SETTINGS, shadowOf(activity).nextStartedActivityForResult.intent.action)
        // The groups sheet never opened.
        assertTrue(activity.shown<com.branelor.selectionbottomdialog.SelectionBottomSheetDialog<*>>() == null)
    }

    /** The save's error path: a group the server refuses keeps the sheet open, its button back to Save. */
    @Test
    fun aGroupsSaveTheServerRefusesKeepsTheSheetOpenToTryAgain() {
        val activity = startSignedIn()
        val binding = openNotificationSettings(activity).binding
        assertTrue(idleUntil { binding.groupCountValue.text.toString() == "1 group" })
        binding.groupsLayout.performClick()
        assertTrue(idleUntil { activity.shown<com.branelor.selectionbottomdialog.SelectionBottomSheetDialog<*>>() != null })
        val sheet = activity.shown<com.branelor.selectionbottomdialog.SelectionBottomSheetDialog<*>>()!!.requireView()
        pbis.tap(sheet, "Music")
        val music = StandIn.current!!.store.find("notification_groups", "6")!!
        StandIn.current!!.store.remove("notification_groups", "6")
        try {
            sheet.findViewById<View>(R.id.confirmButton).performClick()
            val button = sheet.findViewById<android.widget.Button>(R.id.confirmButton)
            // Once the failure comes back, the button is enabled again and reads Save.
            assertTrue(idleUntil { button.isEnabled && button.text.toString() == activity.getString(R.string.save) })
            assertTrue(activity.shown<com.branelor.selectionbottomdialog.SelectionBottomSheetDialog<*>>() != null)
            // Nothing was saved, so the count stays at 1 group.
            assertEquals("1 group", binding.groupCountValue.text.toString())
        } finally {
            StandIn.current!!.store.add("notification_groups", music)
        }
    }

    @Test
    fun theTimeZonesListShowsTheServersZonesWithTheUsersOneCheckedAndSavesThePickedOne() {
        val activity = startSignedIn()
        // The notification settings' time-zone row opens the list with the user's zone
        openNotificationSettings(activity).binding.timeZoneLayout.performClick()
        assertTrue(idleUntil { activity.shown<com.branelor.media.settings.ui.TimezoneListFragment>()?.adapter?.itemCount == 3 })
        val list = activity.shown<com.branelor.media.settings.ui.TimezoneListFragment>()!!.binding.timezoneList
        assertTrue(idleUntil { list.childCount == 3 })
        val rows = (0 until 3).map { list.getChildAt(it) }
        // Rows follow the service's order.
        assertEquals("Eastern Time (UTC-5)", rows[0].findViewById<TextView>(R.id.timezone_name).text.toString())
        // the user's zone is checked once the list has bound the saved choice
        assertTrue(idleUntil { list.getChildAt(0).findViewById<android.widget.RadioButton>(R.id.timezone_check).isChecked })

        // Picking row 1 must store America/Chicago on user 1.
        rows[1].performClick()
        assertTrue(idleUntil { StandIn.current!!.store.find("users", "1")!!["time_zone"].asString == "America/Chicago" })
        // The list closes after saving.
        assertTrue(idleUntil { activity.shown<com.branelor.media.settings.ui.TimezoneListFragment>() == null })

        // A saved zone that the service no longer lists: the list shows with no row checked
        val zones = StandIn.current!!.store.list("time_zones")
        // Only the third zone stays listed, so the saved zone has no row. Main-thread exceptions
        // are caught into crashes instead of ending the run, so the test can assert there were
        // none; the finally block restores the zones and the handler.
        StandIn.current!!.store.put("time_zones", com.google.gson.JsonArray().apply { add(zones[2]) })
        val crashes = mutableListOf<Throwable>()
        Thread.currentThread().setUncaughtExceptionHandler { _, e -> crashes += e }
        try {
            activity.shown<com.branelor.media.settings.ui.NotificationsSettingsFragment>()!!.binding.timeZoneLayout.performClick()
            assertTrue(idleUntil { activity.shown<com.branelor.media.settings.ui.TimezoneListFragment>()?.binding?.timezoneList?.childCount == 1 })
            val shown = activity.shown<com.branelor.media.settings.ui.TimezoneListFragment>()!!.binding.timezoneList
            assertTrue(!shown.getChildAt(0).findViewById<android.widget.RadioButton>(R.id.timezone_check).isChecked)
            assertEquals(emptyList<Throwable>(), crashes)
        } finally {
            StandIn.current!!.store.put("time_zones", zones)
            Thread.currentThread().uncaughtExceptionHandler = null
        }
    }

    @Test
    fun theMessagesEmailSwitchShowsItsSavedSettingThenSavesChanges() {
        val activity = startSignedIn()
        openNotificationSettings(activity)
        // Goes straight to the messages screen by action id from the notification settings.
        Navigation.findNavController(activity, R.id.main_nav_host).navigate(R.id.action_notificationsSettingsFragment_to_messagesNotificationsFragment)
        assertTrue(idleUntil { activity.shown<com.branelor.media.settings.ui.MessagesNotificationsFragment>() != null })
        val switch = activity.shown<com.branelor.media.settings.ui.MessagesNotificationsFragment>()!!.binding.emailMessageSwitch
        // The switch starts unchecked.
        assertTrue(!switch.isChecked)

        switch.performClick()
        val saved = { StandIn.current!!.store.where("notification_settings", "user_id", "1").single { it["service"].asString == "rooms-chat" } }
        assertTrue(idleUntil { saved()["enabled"].asBoolean })
    }

    @Test
    fun aFreshPushTokenGoesToTheAuthServiceAndTheDeviceIsRegistered() {
        startSignedIn()
        // Firebase hands the app's push service a new token
        org.robolectric.Robolectric.buildService(app.push.PushTokenService::class.java).create().get().onNewToken("fcm-token-7")
        val server = StandIn.current!!
        assertTrue(idleUntil { server.store.where("firebase_tokens", "fcm_token", "fcm-token-7").isNotEmpty() })
        // The stored token record must carry a non-empty authorization.
        assertTrue(server.store.where("firebase_tokens", "fcm_token", "fcm-token-7").single()["authorization"].asString.isNotEmpty())
        assertTrue(idleUntil { server.store.where("devices", "token", "fcm-token-7").isNotEmpty() })
        // The device is registered with the app's package name as its sku.
        assertEquals("com.branelor.wmrhsd", server.store.where("devices", "token", "fcm-token-7").single()["sku"].asString)
    }
}
