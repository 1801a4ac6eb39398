/*
 * Checks RoomClassesViewModel, which loads a ward's classes through ClassesAPI, selects one and
 * builds its tabs. The view model is built from a RoomsRequestInterceptor, a Retrofit client on a
 * StubServer, a mapper, an Unconfined scope and a FlagManager, and the tests read results back
 * from its flows and from the interceptor. One test selects a listed class and checks its name,
 * settings and tab order; the other shows that a class outside the loaded list is rejected and
 * nothing is selected.
 */
package rooms

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import app.classes.ClassesAPI
import app.classes.RoomClassesViewModel
import app.mapping.ClassesMapper
import app.prefs.FlagManager
import app.state.RoomsRequestInterceptor
import classmodel.ClassTab
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import mathutils.AuthResultFailure
import mathutils.ResourceSuccess
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import stubs.StubServer

/** The class list and class selection every rooms screen rests on, against the server stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ClassesRulesTest {

    /**
     * JUnit creates a new instance for each test, so these initializers start a new server and
     * view model for every test.
     */
    private val server = StubServer(File("src/test/resources/rooms.json")).start()
    /**
     * Kept as a field so the test can read the class id that selection writes into it.
     */
    private val interceptor = RoomsRequestInterceptor()
    private val classes = RoomClassesViewModel(
        interceptor,
        Retrofit.Builder().baseUrl(server.url()).addConverterFactory(GsonConverterFactory.create()).build()
            .create(ClassesAPI::class.java),
        ClassesMapper(),
        CoroutineScope(Dispatchers.Unconfined),
        FlagManager(ApplicationProvider.getApplicationContext()),
    )

    @After
    fun tearDown() = server.shutdown()

    @Test
    fun aWardsClassIsSelectedWithItsSettingsAndTabs() {
        runBlocking { assertTrue(classes.loadClasses("ward-1") is ResourceSuccess) }
        assertEquals(listOf("class-1"), classes.classes.value.map { it.id })
        assertEquals("guardian", classes.classesState.value?.data?.role)

        assertTrue(runBlocking { classes.selectClassById("class-1") } is ResourceSuccess)
        // Selection writes the chosen class id into the interceptor.
        assertEquals("class-1", interceptor.currentClassId)
        assertEquals("Math 7", classes.className.value)
        assertTrue(classes.classStateFlow.value.content.settings.isClassworkEnabled)
        // The tab list is checked after loadTab, and the expected order is streams, classwork,
        // messages, class info.
        runBlocking { classes.loadTab(ClassTab.CLASS_INFO) }
        assertEquals(
            listOf(ClassTab.STREAMS, ClassTab.CLASSWORK, ClassTab.MESSAGES, ClassTab.CLASS_INFO),
            classes.tabListFlow.value.map { it.tab },
        )
    }

    @Test
    fun aClassOutsideTheLoadedListCannotBeSelected() {
        runBlocking { classes.loadClasses("ward-1") }
        // "class-2" is not among the classes loaded for "ward-1", so selecting it yields
        // AuthResultFailure.
        assertTrue(runBlocking { classes.selectClassById("class-2") } is AuthResultFailure)
        // The class state keeps an empty id, showing that no class was selected.
        assertEquals("", classes.classStateFlow.value.content.id)
    }
}
