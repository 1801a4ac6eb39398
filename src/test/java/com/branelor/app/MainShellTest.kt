package com.branelor.app

import android.content.Intent
import android.os.Looper
import android.util.Base64
import androidx.lifecycle.viewModelScope
import androidx.navigation.Navigation
import androidx.test.core.app.ApplicationProvider
import androidx.work.Configuration
import androidx.work.Data
import androidx.work.ListenableWorker
import androidx.work.WorkerParameters
import androidx.work.impl.utils.futures.SettableFuture
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import app.base.enterGroups
import app.notifications.NotificationGroupEntity
import com.branelor.app.application.BlackHatApplication
import com.branelor.app.main.activity.MainActivity
import com.branelor.app.main.menu.schools.di.QuateVelBottomSheetDialog
import com.branelor.app.main.menu.sections.SectionsMenuFragment
import com.branelor.auth.login.ui.adapters.LoginUserPasswordFragment
import com.branelor.chat.ui.worker.MessageThreadWorker
import com.branelor.rooms.streams.ui.workers.MarkAnnouncementsAsSeenWorker
import com.branelor.selectionbottomdialog.SelectionBottomSheetDialog
import com.branelor.submit.assignment.worker.AssignmentMessageThreadWorker
import com.branelor.wmrhsd.R
import com.google.gson.JsonParser
import java.io.File
import java.util.UUID
import java.util.concurrent.Executors
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The main shell's jobs, started as the launcher starts the app: application, then MainActivity, against the stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = LaunchApplication::class)
class MainShellTest {

    companion object {
        /** Before the application is created, so that it starts with the stand-in's settings. */
        @JvmStatic
        @BeforeClass
        fun startStandIn() {
            val server = StandIn.start(File("src/test/resources/start.json"))
            // The schools of home-media.json, North High (the app's school: first by position) listed
            // second, so that only South Middle is subscribed at first; and the users of the login tests.
            server.store.put("schools", com.google.gson.JsonArray().apply { JsonParser.parseString(File("src/test/resources/home-media.json").readText()).asJsonObject["schools"].asJsonArray.reversed().forEach(::add) })
            server.store.put("users", JsonParser.parseString(File("src/test/resources/login-settings.json").readText()).asJsonObject["users"])
        }

        @JvmStatic
        @AfterClass
        fun stopStandIn() = StandIn.stop()
    }

    private fun start(intent: Intent? = null): MainActivity {
        val controller = if (intent == null) Robolectric.buildActivity(MainActivity::class.java)
        else Robolectric.buildActivity(MainActivity::class.java, intent)
        return controller.setup().get().also { idle() }
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Runs the main looper until [done] holds (network answers arrive on other threads). */
    private fun awaitUntil(done: () -> Boolean) {
        repeat(600) {
            idle()
            if (done()) return
            Thread.sleep(50)
        }
        idle()
        assertTrue("condition not reached", done())
    }

    /**
     * Runs [block] on the main thread's scope while the main looper keeps turning: the app's own
     * coroutines on the main thread (a Room transaction that resumes there) would deadlock with a
     * runBlocking on the main thread.
     */
    private fun <T> MainActivity.onMain(block: suspend () -> T): T {
        var result: Result<T>? = null
        lifecycleScope.launch { result = runCatching { block() } }
        awaitUntil { result != null }
        return result!!.getOrThrow()
    }

    private fun MainActivity.destination() =
        Navigation.findNavController(this, R.id.main_nav_host).currentDestination?.id

    @Test
    fun signedOutStartOpensTheLoginScreen() {
        val activity = start()
        assertEquals(R.id.loginFragment, activity.destination())
    }

    @Test
    fun signedOutNobodyHasBadges() {
        val activity = start()
        awaitUntil { activity.mainViewModel.loginRequired.value == true }
        assertEquals(0, activity.badgesNotifier.badges.value.size)
        assertTrue(StandIn.current!!.requests.none { it.path.contains("graphql") })
    }

    @Test
    fun groupsSheetListsTheStoredGroupsUnderTheirSchool() {
        val activity = start()
        val app = activity.application as BlackHatApplication
        activity.onMain {
            app.component().notificationsRepositoryProvider.get().dao.saveGroups(
                listOf(NotificationGroupEntity(5, "Sports", 0, subscribed = false), NotificationGroupEntity(6, "Music", 0, subscribed = true))
            )
        }
        awaitUntil { activity.mainViewModel.notificationGroups.value?.size == 2 }
        activity.onMain { enterGroups(activity.sharedMenuViewModel) }
        awaitUntil { activity.supportFragmentManager.fragments.any { it is SelectionBottomSheetDialog<*> } }
        val items = activity.mainViewModel.loadNotificationItems()
        assertEquals(listOf("Sports", "Music"), items.map { it.name })
        assertEquals(listOf(false, true), items.map { it.isSelected })
    }

    @Test
    fun savingAGroupTheServiceRefusesReportsTheFailure() {
        val activity = start()
        // The app fetches the stand-in's groups at start; the service then no longer knows "Sports".
        awaitUntil { activity.mainViewModel.notificationGroups.value?.size == 2 }
        val group = activity.mainViewModel.notificationGroups.value!!.single { it.name == "Sports" }
        val groups = StandIn.current!!.store.list("notification_groups")
        val known = StandIn.current!!.store.find("notification_groups", group.id.toString())!!
        groups.remove(known)
        val result = activity.onMain {
            activity.mainViewModel.updateSubscriptions(emptyList(), listOf(group.copy(subscribed = true)), false)
        }
        groups.add(known)
        assertEquals(R.string.something_went_wrong_try_again, result.data)
    }

    @Test
    fun theThreeWorkersComeFromTheAppsWorkerFactory() {
        val app = ApplicationProvider.getApplicationContext<BlackHatApplication>()
        val factory = (app as Configuration.Provider).workManagerConfiguration.workerFactory
        val workers = listOf(
            AssignmentMessageThreadWorker::class.java,
            MarkAnnouncementsAsSeenWorker::class.java,
            MessageThreadWorker::class.java
        ).map { type -> type to factory.createWorker(app, type.name, parameters(Data.EMPTY)) }
        workers.forEach { (type, worker) -> assertTrue(type.isInstance(worker)) }
        // Off the main thread, which keeps turning: the app's own coroutines there may hold Room.
        var sent: ListenableWorker.Result? = null
        CoroutineScope(Dispatchers.IO).launch { sent = (workers[2].second as MessageThreadWorker).doWork() }
        awaitUntil { sent != null }
        assertEquals(ListenableWorker.Result.success(), sent)
    }

    @Test
    fun anUnknownWorkerIsNotMadeByTheAppFactory() {
        val app = ApplicationProvider.getApplicationContext<BlackHatApplication>()
        val factory = (app as Configuration.Provider).workManagerConfiguration.workerFactory
        assertEquals(null, factory.createWorker(app, "com.example.Unknown", parameters(Data.EMPTY)))
    }

    private fun parameters(input: Data): WorkerParameters {
        val executor = Executors.newSingleThreadExecutor()
        return WorkerParameters(
            UUID.randomUUID(), input, emptyList(), WorkerParameters.RuntimeExtras(), 0, 0, executor,
            WorkManagerTaskExecutor(executor), androidx.work.WorkerFactory.getDefaultWorkerFactory(),
            { _, _, _ -> SettableFuture.create<Void>().apply { set(null) } },
            { _, _, _ -> SettableFuture.create<Void>().apply { set(null) } }
        )
    }

    private fun BlackHatApplication.component() = generatedComponent() as app.di.DaggerComponent

    /** The side menu's row [name] (waits until the menu lists it). */
    private fun MainActivity.tapMenuRow(name: String) =
        pbis.tap(supportFragmentManager.findFragmentByTag("SectionsMenuFragment")!!.requireView(), name)

    private fun MainActivity.tapMenuButton() {
        binding.menuButton.performClick()
        idle()
    }

    private fun MainActivity.menu() = supportFragmentManager.findFragmentByTag("SectionsMenuFragment") as SectionsMenuFragment

    /** Signed out, the menu opens over the login screen; the menu button closes it and the login form signs in, after a wrong password too. */
    @Test
    fun signedOutTheMenuButtonUncoversTheLoginFormWhichStaysUntilTheUserSignsIn() {
        val activity = start()
        assertTrue(activity.menuShown())
        awaitUntil { activity.mainViewModel.sections.value.isNotEmpty() }
        activity.tapMenuButton()
        assertEquals(R.id.loginFragment, activity.topDestination())

        val form = { activity.supportFragmentManager.fragments.flatMap { it.all() }.filterIsInstance<LoginUserPasswordFragment>().last { it.view != null }.binding!! }
        awaitUntil { runCatching { form() }.isSuccess }
        form().etUsername.setText("ana@school.example")
        form().etPassword.setText("wrong")
        form().btnSignIn.performClick()
        awaitUntil { StandIn.current!!.requests.any { it.path.endsWith("auth/login") } }
        repeat(20) { idle(); Thread.sleep(20) }
        assertEquals(R.id.loginFragment, activity.topDestination())
        awaitUntil { runCatching { form() }.isSuccess }
        form().etUsername.setText("ana@school.example")
        form().etPassword.setText("correct-horse")
        form().btnSignIn.performClick()
        awaitUntil { activity.topDestination() == R.id.homeFragment }
    }

    private fun androidx.fragment.app.Fragment.all(): List<androidx.fragment.app.Fragment> = listOf(this) + childFragmentManager.fragments.flatMap { it.all() }

    /** A section row opens its screen on top; the menu button opens the menu again, and back or the current section's row closes it. */
    @Test
    fun aSectionRowOpensItsScreenOnTopAndTheMenuButtonOpensTheMenuAgain() {
        val activity = start()
        activity.tapMenuRow("Staff")
        awaitUntil { activity.topDestination() == R.id.staffFragment }

        activity.tapMenuButton()
        assertTrue(activity.menuShown())
        activity.onBackPressed()
        idle()
        assertEquals(R.id.staffFragment, activity.topDestination())

        activity.tapMenuButton()
        activity.tapMenuRow("Staff")
        assertEquals(R.id.staffFragment, activity.topDestination())
        activity.tapMenuButton()
        assertTrue(activity.menuShown())
    }

    /** The menu's settings button opens the settings on top of the window. */
    @Test
    fun theMenusSettingsButtonOpensTheSettingsOnTop() {
        val activity = start()
        awaitUntil { activity.menuShown() }
        activity.menu().binding.cancelButton.performClick()
        awaitUntil { activity.topDestination() == R.id.settingsFragment }
    }

    /** Back in the app on the login screen (the login graph current), its menu stays as it was. */
    @Test
    fun resumingOnTheLoginScreenKeepsItsMenu() {
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val activity = controller.get()
        awaitUntil { activity.mainViewModel.sections.value.isNotEmpty() && activity.mainViewModel.refreshing.value != true }
        assertTrue(activity.menuShown())
        controller.pause().stop().start().resume()
        idle()
        assertTrue(activity.menuShown())
    }

    /** On a school the user is not subscribed to, the menu's school selector shows "Subscribe to schools", which opens the schools sheet. */
    @Test
    fun theMenusSubscribeButtonOpensTheSchoolsSheet() {
        val activity = start()
        awaitUntil { activity.menuShown() && activity.menu().binding.tvSchoolName.text.toString() == "North High" }
        activity.menu().binding.scrollArrowRight.performClick()
        activity.tapMenuRow(activity.getString(R.string.subscribe_to_schools))
        awaitUntil { activity.supportFragmentManager.findFragmentByTag(QuateVelBottomSheetDialog::class.simpleName) != null }
    }
}
