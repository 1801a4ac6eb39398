package documentsforms

import android.os.Looper
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.navigation.Navigation
import app.sections.model.SectionType
import com.branelor.app.LaunchApplication
import com.branelor.app.StandIn
import com.branelor.app.main.activity.MainActivity
import com.branelor.media.formsv2.details.ESignatureEmailValidationFragment
import com.branelor.media.formsv2.ui.FormsV2ListFragment
import com.branelor.wmrhsd.R
import documentsforms.FromStart.idleUntil
import documentsforms.FromStart.openSection
import documentsforms.FromStart.shown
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

/** Issue 11, jobs 2 and 5 from the app's start: the forms v2 list and the e-mail code check. */
@RunWith(RobolectricTestRunner::class)
@Config(application = LaunchApplication::class)
class FormsFromStartTest {

    companion object {
        @BeforeClass @JvmStatic
        fun start() = FromStart.startStandIn()

        @AfterClass @JvmStatic
        fun stop() = FromStart.stopStandIn()
    }

    /** The app started, and the school's forms section tapped in the sections menu. */
    private fun startOnFormsList(): Pair<MainActivity, FormsV2ListFragment> {
        val activity = openSection("School forms")
        assertTrue(idleUntil { activity.shown<FormsV2ListFragment>() != null })
        return activity to activity.shown<FormsV2ListFragment>()!!
    }

    @Test
    fun theFormsListPagesSearchesAndReloadsAfterASubmit() {
        val (_, list) = startOnFormsList()
        val names = { list.adapter.currentList?.map { it?.name } }
        assertTrue(idleUntil { names()?.size == 4 })
        assertEquals(listOf("Field trip consent", "Lunch order", "Photo release", "Field day volunteers"), names())

        list.searchView.setQuery("field", true)
        assertTrue(idleUntil { names() == listOf("Field trip consent", "Field day volunteers") })

        StandIn.current!!.store.add("forms", com.google.gson.JsonObject().apply {
            addProperty("id", "9"); addProperty("unique_id", "f9"); addProperty("name", "Field notes")
            addProperty("close_date", "2030-02-01"); addProperty("status", "open")
        })
        list.formsViewModel.pagingState.refresh()
        assertTrue(idleUntil { names()?.size == 3 })
    }

    @Test
    fun aWrongEmailCodeIsRefusedAndTheRightOneValidates() {
        val (activity, _) = startOnFormsList()
        Navigation.findNavController(activity, R.id.main_nav_host)
            .navigate(R.id.eSignatureEmailValidationFragment, bundleOf("formUniqueId" to "f1"))
        assertTrue(idleUntil { activity.shown<ESignatureEmailValidationFragment>() != null })
        val screen = activity.shown<ESignatureEmailValidationFragment>()!!
        val binding = screen.binding
        binding.emailInput.setText("ada@school.example")
        binding.sendButton.performClick()
        val codes = { StandIn.current!!.store.where("email_codes", "email", "ada@school.example") }
        assertTrue(idleUntil { codes().isNotEmpty() })
        val code = codes().single().get("code").asString
        assertEquals(View.VISIBLE, binding.otpLayout.visibility)

        val typeCode = { digits: String -> digits.forEachIndexed { i, c -> binding.otpView.editTexts[i].setText("$c") } }
        typeCode(if (code == "123456") "654321" else "123456")
        assertTrue(binding.sendButton.isEnabled)
        binding.sendButton.performClick()
        // A wrong code marks the code boxes and keeps the screen open.
        assertTrue(idleUntil { binding.otpView.shouldAutoSubmit })
        assertTrue(screen.isAdded)

        var result: android.os.Bundle? = null
        screen.parentFragmentManager.setFragmentResultListener("EmailValidation", activity) { _, bundle -> result = bundle }
        typeCode(code)
        binding.sendButton.performClick()
        assertTrue(idleUntil { result != null })
        assertEquals(true, result!!.getBoolean("otp_validated"))
        assertEquals("ada@school.example", result!!.getString("otp_email"))
    }
}
