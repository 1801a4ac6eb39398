package loginsettings

import android.app.Application
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import com.branelor.auth.login.ui.LoginViewModel
import com.branelor.auth.login.ui.adapters.LoginPhoneFragment
import com.branelor.wmrhsd.R
import androidx.databinding.AppFlowCollector
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import login.FlaggedMessagesRoles
import login.LoginSettings
import mathutils.AuthResultFailure
import mathutils.ResourceSuccess
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The login rules and error paths (the from-start tests are in LoginFromStartTest), and sign-out. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LoginJobsTest {

    /**
     * JUnit 4 creates one test-class instance per test method, so each test gets its own stand and
     * stub server.
     */
    private val stand = LoginStand()

    @After
    fun tearDown() = stand.close()

    /** Stands for the login screen: its pages sit in its view and take its view model. */
    class LoginScreen : androidx.fragment.app.Fragment() {
        // The frame carries the id login_pager, the container id the real login screen uses for
        // its pages, so the tab can be added to it.
        override fun onCreateView(inflater: android.view.LayoutInflater, parent: android.view.ViewGroup?, state: android.os.Bundle?) =
            FrameLayout(inflater.context).apply { id = R.id.login_pager }
    }

    /** Hosts [tab] as the login screen does: in a screen that holds [viewModel]. */
    private fun host(tab: androidx.fragment.app.Fragment, viewModel: LoginViewModel): AppCompatActivity {
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java)
        // The theme is set before setup() creates the activity and inflates its views.
        val activity = controller.get().apply { setTheme(R.style.AppTheme) }
        controller.setup()
        // A generated id gives the fragment transaction a container to target.
        val container = FrameLayout(activity).apply { id = android.view.View.generateViewId() }
        activity.setContentView(container)
        // The login screen's tabs sit under its navigation host
        androidx.navigation.Navigation.setViewNavController(container, androidx.navigation.NavHostController(activity))
        val screen = LoginScreen()
        // commitNow makes the screen exist with its view before the view model is registered and
        // the tab is added under it.
        activity.supportFragmentManager.beginTransaction().add(container.id, screen).commitNow()
        // Registers viewModel in the screen's ViewModelStore through a factory that returns it
        // unchanged; the store caches it, so any later request for a LoginViewModel from the same
        // store gets this instance.
        androidx.lifecycle.ViewModelProvider(screen, object : androidx.lifecycle.ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : androidx.lifecycle.ViewModel> create(modelClass: Class<T>) = viewModel as T
        })[LoginViewModel::class.java]
        // The tab goes into the screen's child fragment manager, so its parent fragment is the
        // screen that holds the view model.
        screen.childFragmentManager.beginTransaction().add(R.id.login_pager, tab).commitNow()
        return activity
    }

    /**
     * A two-digit number fails the tab's own check before any request is made; a full number
     * reaches the code step, where a wrong code gives an error and no navigation.
     */
    @Test
    fun aShortPhoneNumberIsRefusedAndAWrongCodeDoesNotSignIn() {
        val viewModel = stand.loginViewModel()
        // The collecting job is ignored; the list keeps filling while the test runs.
        val (destinations, _) = stand.destinations(viewModel)
        val tab = LoginPhoneFragment()
        host(tab, viewModel)
        val binding = tab.binding!!
        binding.phoneNumberEt.setText("12")
        binding.sendAuthCodeBtn.performClick()
        // Checked with no wait: the tab sets the error synchronously during the click.
        assertEquals(tab.getString(R.string.invalid_phone_number), binding.phoneNumberIl.error)

        binding.phoneNumberEt.setText("5551234567")
        binding.sendAuthCodeBtn.performClick()
        // Waits for the server's answer to move the view model to the code step.
        assertTrue(stand.idleUntil { viewModel.showVerificationCode.value })
        viewModel.sendVerificationCode("000000")
        assertTrue(stand.idleUntil { viewModel.errorMessages.value != null })
        // No navigation event was collected, so the wrong code led nowhere.
        assertTrue(destinations.isEmpty())
    }

    @Test
    fun aLockedAccountIsToldSo() {
        val viewModel = stand.loginViewModel()
        viewModel.signInWithPhone("+15550000000")
        // Waits for either the code step or a recorded sent code, so the test does not depend on
        // which of the two is visible first.
        assertTrue(stand.idleUntil { viewModel.showVerificationCode.value || stand.server.store.list("sent_codes").size() > 0 })
        viewModel.sendVerificationCode("999999")
        assertTrue(stand.idleUntil { viewModel.errorMessages.value != null })
        // The message must be the locked-user string, not a generic error.
        assertEquals(stand.application.getString(R.string.locked_user_error), viewModel.errorMessages.value)
    }

    /** AppFlowCollector kind 6 stores the report flag of the user's role (a guardian's unless unset), off on a failure. */
    @Test
    fun theReportFlagIsTheGuardiansForAGuardianElseTheStudentsAndAFailureTurnsItOff() {
        // Reads and writes the same application preferences the view model's FlagManager uses.
        val flags = app.prefs.FlagManager(stand.application)
        // Runs one case on a fresh view model: it loads the rooms info for profile, on which the
        // role choice depends, passes result through AppFlowCollector kind 6, and reads the
        // flagged_messages flag back.
        fun stored(profile: String, result: mathutils.Result<Any?>): Boolean {
            val viewModel = stand.loginViewModel()
            // The work runs on IO and the test polls its completion instead of blocking, so
            // anything it posts to the main looper can still run inside idleUntil.
            val done = CoroutineScope(Dispatchers.IO).launch {
                viewModel.configRepository.loadRoomsInfo(profile)
                AppFlowCollector(6, viewModel).emit(result)
            }
            assertTrue(stand.idleUntil { done.isCompleted })
            return flags.isEnabled("flagged_messages")
        }
        // Guardians off, students on; the 5 is read back at the end as chat_max_participants.
        val settings = LoginSettings(FlaggedMessagesRoles(guardian = false, student = true), 5, true)
        // For g-9 the guardian setting decides, and it is false here.
        assertFalse(stored("g-9", ResourceSuccess(settings)))
        // s-9 takes the student setting, which is true.
        assertTrue(stored("s-9", ResourceSuccess(settings)))
        // With the guardian setting left at its default, g-9 falls back to the student's true.
        assertTrue(stored("g-9", ResourceSuccess(settings.copy(flaggedMessagesRoles = FlaggedMessagesRoles(student = true)))))
        // A failure turns the flag off, even though the previous case stored true.
        assertFalse(stored("g-9", AuthResultFailure(null, 404)))
        // The participant maximum from the successful results is still stored after the failure.
        assertEquals(5, flags.preferences.getInt("chat_max_participants", -1))
    }

    /**
     * An address with no account makes the reset fail with the reset error string.
     */
    @Test
    fun forgotPasswordForAnUnknownAddressSaysItFailed() {
        val viewModel = stand.loginViewModel()
        viewModel.resetPassword("nobody@school.example")
        assertTrue(stand.idleUntil { viewModel.errorMessages.value != null })
        assertEquals(stand.application.getString(R.string.reset_password_error), viewModel.errorMessages.value)
    }
}

/** The phone sign-in's first step: the country-code sheet lists, filters and returns a country. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CountryCodePickerTest {

    /**
     * Builds the sheet through the navigation graph with three countries, then checks that a
     * search narrows the list and that tapping a row selects the country and closes the sheet.
     */
    @Test
    fun theSheetFiltersTheCountriesAndATapPicksOne() {
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java)
        val activity = controller.get().apply { setTheme(R.style.AppTheme) }
        controller.setup()
        // All three use the same flag drawable; only the names and codes matter to the assertions.
        val countries = arrayOf(
            com.branelor.auth.login.ui.adapters.CountryCode("Canada", R.drawable.flag_us, "+1", "CA"),
            com.branelor.auth.login.ui.adapters.CountryCode("Mexico", R.drawable.flag_us, "+52", "MX"),
            com.branelor.auth.login.ui.adapters.CountryCode("United States", R.drawable.flag_us, "+1", "US")
        )
        // The sheet is the login graph's dialog destination, opened with the phone tab's countries.
        val host = androidx.navigation.fragment.NavHostFragment()
        // android.R.id.content is the activity's content frame, so the nav host fills the
        // activity.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, host).commitNow()
        val graph = host.navController.navInflater.inflate(R.navigation.login_nav_graph)
        // As the start destination, the sheet opens as soon as setGraph runs, with the bundle as
        // its arguments.
        graph.startDestination = R.id.countryCodeSelectorFragment
        host.navController.setGraph(graph, android.os.Bundle().apply {
            putParcelableArray("countries", countries)
            // United States is the preselected country.
            putParcelable("selectedCountry", countries[2])
        })
        // Runs the posted navigation so the sheet is added before it is looked up.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle()
        val sheet = host.childFragmentManager.fragments.filterIsInstance<com.branelor.auth.login.ui.CountryCodeSelectorFragment>().single()
        // All three countries are listed before any search.
        assertEquals(3, sheet.adapter.itemCount)

        val view = sheet.requireView()
        // The lower-case query must still find Mexico, so the filter ignores case.
        view.findViewById<android.widget.EditText>(R.id.search_et).setText("mex")
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle()
        // countriesFlow holds the filtered list straight away; the adapter catches up later.
        assertEquals(listOf("Mexico"), sheet.countries.countriesFlow.value.map { it.name })

        // Tapping the row of the filtered list
        val list = view.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.countries_rv)
        // the list adapter diffs on a background thread, then hands the filtered list on the main thread
        repeat(100) {
            // Always runs all 100 rounds, but sleeps only until the adapter holds the single
            // filtered row, so the wait is at most about 100 × 20 ms = 2 seconds.
            if (sheet.adapter.itemCount != 1) Thread.sleep(20)
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle()
        }
        // The row is created and bound by hand rather than laid out by the RecyclerView, which
        // yields a bound holder for position 0 without a layout pass.
        val row = sheet.adapter.onCreateViewHolder(list, 0).also { sheet.adapter.onBindViewHolder(it, 0) }
        assertEquals("Mexico", row.binding.countryCodeName.text.toString())
        // The click picks the country and dismisses the sheet.
        row.itemView.performClick()
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle()
        assertEquals("MX", sheet.countries.selectedCountryFlow.value.countryCode)
        // isAdded false shows the sheet has closed.
        assertFalse(sheet.isAdded)
    }
}
