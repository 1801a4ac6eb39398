package loginsettings

import android.os.Looper
import androidx.fragment.app.Fragment
import androidx.navigation.Navigation
import com.branelor.app.LaunchApplication
import com.branelor.app.StandIn
import com.branelor.app.main.activity.MainActivity
import com.branelor.auth.login.ui.LoginFragment
import com.branelor.auth.login.ui.adapters.LoginUserPasswordFragment
import com.branelor.wmrhsd.R
import java.io.File
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** From the app's start: a signed-out start shows the login screen and signs in from there. */
@RunWith(RobolectricTestRunner::class)
@Config(application = LaunchApplication::class)
class LoginFromStartTest {

    companion object {
        // Before the app is created, so the app's stored settings point at the stand-in
        @JvmStatic
        @BeforeClass
        fun start() {
            // The relative path is resolved against the JVM's working directory, so the tests must
            // run from the module directory for the file to be found.
            StandIn.start(File("src/test/resources/login-settings.json"))
        }

        /**
         * Runs once after every test in the class has finished, so the one server serves all of
         * them.
         */
        @JvmStatic
        @AfterClass
        fun stop() = StandIn.stop()
    }

    /**
     * Polls condition for up to 30 seconds of wall-clock time and returns its last value instead
     * of throwing, which is why callers wrap it in assertTrue. When condition already holds it
     * returns at once without idling.
     */
    private fun idleUntil(condition: () -> Boolean): Boolean {
        // The deadline uses real time; the looper's own clock is moved separately, by idleFor.
        val end = System.currentTimeMillis() + 30_000
        while (!condition() && System.currentTimeMillis() < end) {
            // The main looper's clock moves on with the wait, so animations and delayed work run too (a
            // snackbar left showing by an earlier test is animated out before the next one shows)
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(10))
            Thread.sleep(10)
        }
        // Checked once more, so a condition that became true in the last round is reported true
        // even though the deadline has passed.
        return condition()
    }

    /**
     * Depth-first search of this view's tree for the first TextView (Buttons and EditTexts
     * included) whose text equals text exactly, or null if none matches.
     */
    private fun android.view.View.withText(text: String): android.view.View? = when {
        this is android.widget.TextView && this.text.toString() == text -> this
        // Children are searched in index order, so the first match in layout order wins.
        this is android.view.ViewGroup -> (0 until childCount).firstNotNullOfOrNull { getChildAt(it).withText(text) }
        else -> null
    }

    /**
     * This fragment followed by every fragment below it in child fragment managers, parents first.
     * The login screen and its tabs sit below the activity's top-level fragments, so a search of
     * supportFragmentManager alone would miss them.
     */
    private fun Fragment.all(): List<Fragment> = listOf(this) + childFragmentManager.fragments.flatMap { it.all() }

    /**
     * A wrong password gives an error and reopens the login screen; the right password then
     * reaches home and stores the user's ids, time zone, services and the client's login settings.
     */
    @Test
    fun signedOutStartShowsLoginAndTheEmailTabSignsIn() {
        // setup() takes the activity through create, start, resume and visible, so the start
        // destination is chosen inside this call.
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        // binding != null means the tab's view has been created, not merely that the fragment was
        // added.
        assertTrue(idleUntil { controller.get().supportFragmentManager.fragments.flatMap { it.all() }.any { it is LoginUserPasswordFragment && it.binding != null } })
        // A rotation re-creates the activity: the system restores the login pages, which still sign in
        controller.recreate()
        // recreate() replaces the activity instance, so the activity is fetched again; references
        // taken before the call would point at the destroyed one.
        val activity = controller.get()
        val nav = Navigation.findNavController(activity, R.id.main_nav_host)
        assertTrue(idleUntil { nav.currentDestination?.id == R.id.loginFragment })
        // A lambda rather than a list, because fragments are added and replaced asynchronously and
        // each call has to see the ones present now.
        val fragments = { activity.supportFragmentManager.fragments.flatMap { it.all() } }
        assertTrue(idleUntil { fragments().any { it is LoginUserPasswordFragment && it.binding != null } })
        // single() also proves the recreate left exactly one LoginFragment.
        val login = fragments().filterIsInstance<LoginFragment>().single()
        // Tab 0 of the login type tabs must be the e-mail tab.
        assertEquals(activity.getString(R.string.email_tab), login.binding!!.loginTypeTabs.getTabAt(0)!!.text)

        // This binding belongs to the tab instance showing now; the screen reopened after the
        // failure gets a new binding, and the test tells the two apart by identity.
        val tab = fragments().filterIsInstance<LoginUserPasswordFragment>().single().binding!!
        tab.etUsername.setText("dee@school.example")
        tab.etPassword.setText("wrong")
        // The message the login screen shows (the screen itself is opened anew right after it).
        val shown = mutableListOf<String>()
        // observeForever needs no lifecycle owner, so every message is collected while the screen
        // is reopened, and the list keeps each one rather than only the latest.
        login.viewModel.errorMessages.observeForever { shown += it }
        tab.btnSignIn.performClick()
        // Waits for this exact text; the next line then requires navigation to be still on the
        // login screen.
        assertTrue(idleUntil { "Invalid e-mail or password" in shown })
        assertEquals(R.id.loginFragment, nav.currentDestination?.id)

        // The failed sign-in opens the login screen anew (MainActivity: login required)
        assertTrue(idleUntil { fragments().any { it is LoginUserPasswordFragment && it.binding != null && it.binding !== tab } })
        // The reopened screen's tab is the one whose binding is set and is not the object captured
        // in tab.
        val again = fragments().filterIsInstance<LoginUserPasswordFragment>().single { it.binding != null && it.binding !== tab }.binding!!
        again.etUsername.setText("dee@school.example")
        again.etPassword.setText("open-sesame")
        again.btnSignIn.performClick()
        // Home is reached only after the sign-in has succeeded.
        assertTrue(idleUntil { nav.currentDestination?.id == R.id.homeFragment })
        // The sign-in's last step: the user's ids, time zone and services, the client's login settings
        val repository = login.viewModel.authRepository
        // Read through the first screen's view model; the assertions expect its repository to hold
        // what the second sign-in stored. The three values are compared as one list, so a failure
        // shows all of them together.
        assertEquals(listOf("urn:examplecorp:global:sso:user:d4e5", "d4e5", "America/Denver"), listOf(repository.urnUserId.value, repository.userId.value, repository.timeZone.value))
        assertEquals(listOf("Rooms"), repository.services.value.map { it.name })
        val settings = app.prefs.FlagManager(activity).preferences
        // The defaults -1 and false make a missing key fail these checks instead of matching by
        // chance.
        assertEquals(8, settings.getInt("chat_max_participants", -1))
        assertTrue(settings.getBoolean("enabled_behavior", false))
    }

    /** The e-mail tab's "forgot password" card sends the reset link and says so. */
    @Test
    fun forgotPasswordSendsTheResetLinkAndSaysSo() {
        // Each test gets a fresh activity, but the StandIn server is the same one for the whole
        // class.
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val fragments = { activity.supportFragmentManager.fragments.flatMap { it.all() } }
        assertTrue(idleUntil { fragments().any { it is LoginUserPasswordFragment && it.binding != null } })
        // Here login holds LoginFragment's binding, because the forgot-password card and the reset
        // button belong to the login screen, not to the tab.
        val login = fragments().filterIsInstance<LoginFragment>().single().binding!!
        // The button sits on the e-mail tab, but the card it shows belongs to the parent screen.
        fragments().filterIsInstance<LoginUserPasswordFragment>().single().binding!!.btnForgotPwd.performClick()
        assertTrue(idleUntil { login.cvForgotPassword.visibility == android.view.View.VISIBLE })

        login.etEmail.setText("dee@school.example")
        login.resetPasswordBtn.performClick()
        // The search starts at the decor view, so a message shown over the content, such as a
        // snackbar, is found as well.
        assertTrue(idleUntil { activity.window.decorView.withText(activity.getString(R.string.reset_password_success)) != null })
        // single() requires exactly one recorded reset request, and its email must be the address
        // typed above.
        assertEquals("dee@school.example", StandIn.current!!.store.list("password_resets").single().asJsonObject["email"].asString)
    }

    /**
     * This account makes the service ask for the terms after sign-in. The accept button starts
     * disabled and becomes enabled once the terms web view has been scrolled.
     */
    @Test
    fun termsShownWhenTheServiceAsksThenScrollEnablesAcceptAndAcceptGoesHome() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val nav = Navigation.findNavController(activity, R.id.main_nav_host)
        val fragments = { activity.supportFragmentManager.fragments.flatMap { it.all() } }
        assertTrue(idleUntil { fragments().any { it is LoginUserPasswordFragment && it.binding != null } })
        val tab = fragments().filterIsInstance<LoginUserPasswordFragment>().single().binding!!
        tab.etUsername.setText("eve@school.example")
        tab.etPassword.setText("terms-first")
        tab.btnSignIn.performClick()
        assertTrue(idleUntil { nav.currentDestination?.id == R.id.termsOfUseFragment })

        val terms = fragments().filterIsInstance<com.branelor.auth.login.ui.TermsOfUseFragment>().single().binding!!
        assertTrue(!terms.btnAcceptTermsOfUse.isEnabled)
        // A 10-pixel scroll already enables the button, and it does so synchronously, as the next
        // line checks without waiting.
        terms.wvTermsOfUse.scrollTo(0, 10)
        assertTrue(terms.btnAcceptTermsOfUse.isEnabled)
        terms.btnAcceptTermsOfUse.performClick()
        assertTrue(idleUntil { nav.currentDestination?.id == R.id.homeFragment })
        assertTrue(StandIn.current!!.store.find("users", "5")!!["terms_accepted"].asBoolean)
    }

    @Test
    fun phoneTabSendsACodeAndTheCodeCardSignsIn() {
        // A user with a phone number and a one-time code is added before the activity starts, so
        // the first lookup already finds it.
        StandIn.current!!.store.add("users", com.google.gson.JsonParser.parseString(
            """{"email": "wanjiru@school.example", "phone": "+254712345678", "one_time_code": "271828", "client": 3759, "avatar": "", "rooms_role": "", "show_terms": false, "time_zone": "Africa/Nairobi"}"""
        ).asJsonObject)
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val nav = Navigation.findNavController(activity, R.id.main_nav_host)
        val fragments = { activity.supportFragmentManager.fragments.flatMap { it.all() } }
        assertTrue(idleUntil { fragments().any { it is LoginFragment && it.binding != null } })
        val login = fragments().filterIsInstance<LoginFragment>().single()
        // Page 1 of the login pager is the phone tab; setting currentItem switches to it without
        // clicking the tab.
        login.binding!!.loginPager.currentItem = 1
        assertTrue(idleUntil { fragments().any { it is com.branelor.auth.login.ui.adapters.LoginPhoneFragment && it.binding != null } })
        val phone = fragments().filterIsInstance<com.branelor.auth.login.ui.adapters.LoginPhoneFragment>().single().binding!!
        // The country field opens the country sheet (every country); its search finds one, whose row picks it
        phone.countryCodeEt.performClick()
        assertTrue(idleUntil { fragments().any { it is com.branelor.auth.login.ui.CountryCodeSelectorFragment && it.view != null } })
        val sheet = fragments().filterIsInstance<com.branelor.auth.login.ui.CountryCodeSelectorFragment>().single()
        // More than 200 rows shows the full country list is loaded before the search filters it.
        assertTrue(sheet.adapter.itemCount > 200)
        sheet.requireView().findViewById<android.widget.EditText>(R.id.search_et).setText("keny")
        // Filtering runs asynchronously, so the test waits for both the item count and the row's
        // text.
        assertTrue(idleUntil { sheet.adapter.itemCount == 1 && sheet.requireView().withText("Kenya") != null })
        var row = sheet.requireView().withText("Kenya")!!
        // Climbs from the matched TextView to the direct child of countries_rv, which is the row
        // that takes the click.
        while ((row.parent as android.view.View).id != R.id.countries_rv) row = row.parent as android.view.View
        row.performClick()
        // The sheet closes itself after a pick.
        assertTrue(idleUntil { fragments().none { it is com.branelor.auth.login.ui.CountryCodeSelectorFragment } })
        assertEquals("+254", phone.tvCodePicker.text.toString())
        // A number with no account is refused: an error, and no code card
        phone.phoneNumberEt.setText("700000000")
        phone.sendAuthCodeBtn.performClick()
        assertTrue(idleUntil { login.viewModel.errorMessages.value != null })
        assertNotEquals(android.view.View.VISIBLE, login.binding!!.cvAuthCode.visibility)
        // With +254 this gives +254712345678, the phone number of the user added above.
        phone.phoneNumberEt.setText("712345678")
        phone.sendAuthCodeBtn.performClick()
        assertTrue(idleUntil { login.binding!!.cvAuthCode.visibility == android.view.View.VISIBLE })

        // The first part of the code is pasted into the first cell, the rest typed
        val cells = login.binding!!.otpView.editTexts
        // A four-character setText into cell 0 acts as a paste spread over cells 0 to 3, so with 2
        // and 8 typed into cells 4 and 5 the code becomes 271828, the one stored for the user.
        cells[0].setText("2718")
        cells[4].setText("2")
        cells[5].setText("8")
        login.binding!!.submitButton.performClick()
        assertTrue(idleUntil { nav.currentDestination?.id == R.id.homeFragment })
    }

    @Test
    fun socialSignInThroughTheLoginWebViewReachesHome() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val nav = Navigation.findNavController(activity, R.id.main_nav_host)
        val fragments = { activity.supportFragmentManager.fragments.flatMap { it.all() } }
        assertTrue(idleUntil { fragments().any { it is LoginFragment && it.binding != null } })
        val login = fragments().filterIsInstance<LoginFragment>().single()
        login.binding!!.cvLoginGoogle.performClick()
        assertTrue(idleUntil { login.binding!!.wvSocialLogin.visibility == android.view.View.VISIBLE })
        // The view model's URL is checked exactly.
        assertEquals("https://id.login.example/users/auth/google_oauth2", login.socialLoginViewModel.socialLoginUrl)

        // The provider's page (the stand-in's) ends on the callback, which sets the token cookies.
        val callback = StandIn.current!!.url("users/auth/google_oauth2/callback?email=dee@school.example")
        // A plain OkHttp call fetches the callback, and its Set-Cookie headers are copied into the
        // platform CookieManager under the callback URL, where the web view's cookies are kept.
        okhttp3.OkHttpClient().newCall(okhttp3.Request.Builder().url(callback).build()).execute().use { response ->
            response.headers("Set-Cookie").forEach { android.webkit.CookieManager.getInstance().setCookie(callback, it) }
        }
        // Called directly with the callback URL, as the web view would report once the provider's
        // page lands there; this lets the view model act on the callback page and finish the
        // sign-in.
        login.socialLoginViewModel.onPageFinished(login.binding!!.wvSocialLogin, callback)
        assertTrue(idleUntil { nav.currentDestination?.id == R.id.homeFragment })
    }
}
