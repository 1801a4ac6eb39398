package com.branelor.app

import android.util.Base64
import com.branelor.app.main.activity.MainActivity
import com.branelor.classsectionmenu.VelvoRioFragment
import com.branelor.wmrhsd.R
import com.google.gson.JsonObject
import org.junit.AfterClass
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import pbis.idleUntil
import pbis.pbisData
import pbis.shown
import pbis.tap

/** A guardian who left the app signed in (a stored token the service still knows): the rooms menu has her profile and classes. */
@RunWith(RobolectricTestRunner::class)
@Config(application = LaunchApplication::class)
class ResumedRoomsProfileFromStartTest {

    companion object {
        @JvmStatic
        @BeforeClass
        fun start() {
            StandIn.start(pbisData)
            val claims = """{"email":"maria@example.org","roles":{"rooms_role":"guardian"}}"""
            val token = "header." + Base64.encodeToString(claims.toByteArray(), Base64.URL_SAFE or Base64.NO_WRAP or Base64.NO_PADDING) + ".signature"
            StandIn.current!!.store.add("sessions", JsonObject().apply { addProperty("user_id", "2"); addProperty("access_token", token) })
            StandIn.preferences["user_token"] = token
        }

        @JvmStatic
        @AfterClass
        fun stop() = StandIn.stop()
    }

    @Test
    fun theStoredSignInLoadsTheRoomsProfileAndClasses() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        assertTrue(idleUntil { main.mainViewModel.loginRequired.value == false })
        main.openVelvoRio()
        val menu = main.shown<VelvoRioFragment>().binding
        assertTrue(idleUntil { menu.tvVelvoRioUserName.text.toString() == "Maria Lopez" })
        tap(menu.root, main.getString(R.string.select_class))
        assertTrue(idleUntil { menu.rvVelvoRioClassSelector.adapter!!.itemCount == 3 })
    }

    /** The rooms menu opened while the stored sign-in's profile still loads lists the user's features once it has loaded. */
    @Test
    fun theRoomsMenuOpenedBeforeTheProfileLoadedListsItsFeatures() {
        // The stand-in looks nothing up (the profile included) while the test holds its store.
        val menu = synchronized(StandIn.current!!.store) {
            val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
            main.openVelvoRio()
            main.shown<VelvoRioFragment>()
        }
        assertTrue(idleUntil { menu.featureAdapter.itemCount == 3 })
    }
}
