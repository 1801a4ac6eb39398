package documentsforms

import com.branelor.app.LaunchApplication
import com.branelor.app.StandIn
import com.branelor.app.livefeed.ui.LiveFeedFragment
import com.branelor.media.formsv2.details.FormV2DetailsFragment
import documentsforms.FromStart.idleUntil
import com.branelor.app.main.activity.MainActivity
import org.robolectric.Robolectric
import documentsforms.FromStart.shown
import documentsforms.FromStart.tapSection
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** From the app's start: over the live feed, a form's row of the sections menu opens that form. */
@RunWith(RobolectricTestRunner::class)
@Config(application = LaunchApplication::class, qualifiers = "w360dp-h4000dp")
class LiveFeedFormFromStartTest {

    companion object {
        /** home-media's data and stored sign-in. */
        @BeforeClass @JvmStatic
        fun start() = homemedia.FromStart.startStandIn()

        @AfterClass @JvmStatic
        fun stop() = FromStart.stopStandIn()
    }

    @Test
    fun aFormsRowOverTheLiveFeedOpensThatFormsDetails() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The school synced first: a menu opened during the sync shows no form rows once the synced
        // school arrives (the menu's school source builds its state without forms).
        assertTrue(idleUntil { activity.mainViewModel.organizationRepository.selectedSchool.value.sections.isNotEmpty() })
        activity.tapSection("Live")
        assertTrue(idleUntil { (activity.shown<LiveFeedFragment>()?.binding?.recyclerView?.adapter?.itemCount ?: 0) > 0 })
        activity.tapSection("Field trip consent")
        assertTrue(idleUntil { activity.shown<FormV2DetailsFragment>() != null })
        assertEquals("f1", activity.shown<FormV2DetailsFragment>()!!.formArgs.form.uniqueId)
        assertTrue(idleUntil { StandIn.current!!.requests.any { it.path == "api/v2/forms/1" } })
    }
}
