/*
 * Checks small shared helpers under Robolectric with a plain Application. The helpers are one-shot
 * event values and their observer, the success and failure result types, the preference store and
 * the flag reads over it, and the checks for unset ids and counts.
 */
package core

import android.app.Application
import androidx.lifecycle.MutableLiveData
import androidx.test.core.app.ApplicationProvider
import app.prefs.FlagManager
import app.prefs.SharedPreferencesManager
import mathutils.AuthResultFailure
import mathutils.BooleanUtils
import mathutils.EventObserver
import mathutils.FlagValue
import mathutils.ResourceSuccess
import mathutils.Result
import mathutils.isUnset
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CoreRulesTest {

    @Test
    fun eventIsHandedOnOnceButCanStillBePeeked() {
        val event = FlagValue("Enter Groups", false)
        assertEquals("Enter Groups", event.getContentIfNotHandled())
        assertNull(event.getContentIfNotHandled())
        assertEquals("Enter Groups", event.peekContent())
    }

    @Test
    fun observerSkipsAnEventAlreadyHandled() {
        val seen = mutableListOf<Int>()
        val live = MutableLiveData<FlagValue<Int>>()
        // EventObserver passes on only content not yet handled. So the same event object, set
        // twice, reaches seen once, while a new FlagValue holding 8 still gets through.
        live.observeForever(EventObserver { seen += it })
        val event = FlagValue(7)
        live.value = event
        live.value = event
        live.value = FlagValue(8)
        // setValue delivers at once to active observers on the main thread; draining the looper
        // also runs anything that was posted.
        ShadowLooper.idleMainLooper()
        assertEquals(listOf(7, 8), seen)
    }

    @Test
    fun failureWithoutResponseHasCodeMinusOneAndBothArgumentOrdersAgree() {
        val results: List<Result<Any>> = listOf(
            ResourceSuccess(1),
            AuthResultFailure(false),
            AuthResultFailure(Any(), "Not found", 404),
        )
        assertEquals(1, (results[0] as ResourceSuccess).data())
        // A failure built without a response carries code -1.
        assertEquals(-1, (results[1] as AuthResultFailure).code)
        val notFound = results[2] as AuthResultFailure
        assertEquals(404, notFound.code)
        assertEquals("Not found", notFound.message)
    }

    @Test
    fun preferencesRoundTripAndFlagsShareTheStore() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        val prefs = SharedPreferencesManager(app)
        assertEquals(SharedPreferencesManager.DEFAULT_BASE_URL, prefs.getBaseUrl())
        prefs.save("http://127.0.0.1:8080/api/", SharedPreferencesManager.KEY_BASE_URL)
        assertEquals("http://127.0.0.1:8080/api/", prefs.getBaseUrl())
        // Saving an empty string brings getBaseUrl back to DEFAULT_BASE_URL, as when nothing was
        // saved.
        prefs.save("", SharedPreferencesManager.KEY_BASE_URL)
        assertEquals(SharedPreferencesManager.DEFAULT_BASE_URL, prefs.getBaseUrl())

        val flags = FlagManager(app)
        assertFalse(flags.isEnabled("flagged_messages"))
        // FlagManager reads a flag written through SharedPreferencesManager.putBoolean, so both
        // work over the same preference store.
        prefs.putBoolean("flagged_messages", true)
        assertTrue(flags.isEnabled("flagged_messages"))
    }

    @Test
    fun missingIdsAreNotValid() {
        // A null id passed through orDefault is not valid, while a present one is; a count of 0 is
        // known, and only null is not.
        assertFalse(BooleanUtils.isValid(BooleanUtils.orDefault(null as Int?)))
        assertTrue(BooleanUtils.isValid(BooleanUtils.orDefault(2131296256)))
        assertTrue((-1L).isUnset())
        assertFalse(BooleanUtils.isCountKnown(null))
        assertTrue(BooleanUtils.isCountKnown(0))
    }
}
