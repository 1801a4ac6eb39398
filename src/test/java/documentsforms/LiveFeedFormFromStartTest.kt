package documentsforms

import com.branelor.app.LaunchApplication
import com.branelor.app.StandIn
import com.branelor.app.livefeed.ui.LiveFeedFragment
import com.branelor.media.formsv2.details.FormV2DetailsFragment
import documentsforms.FromStart.idleUntil
import documentsforms.FromStart.openSection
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

/** Issue 8 job 3 from the app's start: over the live feed, a form's row of the sections menu opens that form. */
@RunWith(RobolectricTestRunner::class)
@Config(application = LaunchApplication::class, qualifiers = "w360dp-h4000dp")
class LiveFeedFormFromStartTest {

    companion object {
        @BeforeClass @JvmStatic
        fun start() = FromStart.startStandIn("home-media")

        @AfterClass @JvmStatic
        fun stop() = FromStart.stopStandIn()
    }

    @Test
    fun aFormsRowOverTheLiveFeedOpensThatFormsDetails() {
        val activity = openSection("Live")
        assertTrue(idleUntil { (activity.shown<LiveFeedFragment>()?.binding?.recyclerView?.adapter?.itemCount ?: 0) > 0 })
        activity.tapSection("Field trip consent")
        assertTrue(idleUntil { activity.shown<FormV2DetailsFragment>() != null })
        assertEquals("f1", activity.shown<FormV2DetailsFragment>()!!.formArgs.form.uniqueId)
        assertTrue(idleUntil { StandIn.current!!.requests.any { it.path == "api/v2/forms/1" } })
    }
}
