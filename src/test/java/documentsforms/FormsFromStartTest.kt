/*
 * Drives the forms screens through MainActivity on LaunchApplication, starting from the sections
 * menu. StandIn is started once in @BeforeClass and stopped in @AfterClass, so its store outlives
 * each test within the class. Tests tap and type on views as a person would, finding fragments,
 * rows and texts through FromStart's helpers. After a submit they read what StandIn's store holds,
 * filtered by form id. The 4000dp-tall screen qualifier gives the RecyclerViews room to bind rows
 * far down a list, such as question row 12.
 */
package documentsforms

import android.os.Looper
import android.view.View
import android.widget.RadioButton
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import com.branelor.attachments.AttachmentsBottomSheetDialog
import com.branelor.attachments.provider.domain.Attachment
import com.branelor.media.formsv2.details.ESignatureDisclosureAgreementFragment
import com.branelor.media.formsv2.details.FormV2DetailsFragment
import com.branelor.media.formsv2.details.models.QuestionUI
import documentsforms.FromStart.click
import documentsforms.FromStart.rows
import formsbinding.*
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.navigation.Navigation
import app.sections.model.SectionType
import com.branelor.app.LaunchApplication
import com.branelor.app.StandIn
import com.branelor.app.main.activity.MainActivity
import com.branelor.media.formsv2.details.ESignatureEmailValidationFragment
import com.branelor.media.formsv2.ui.FormsV2ListFragment
import com.branelor.media.forms.ui.FormsFragment
import documentsforms.FromStart.allTexts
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

/** From the app's start: a section's forms v1 form, the forms v2 list, a form's questions, the e-signature and the e-mail code check. */
@RunWith(RobolectricTestRunner::class)
@Config(application = LaunchApplication::class, qualifiers = "w360dp-h4000dp")
class FormsFromStartTest {

    /**
     * stopStandIn also clears WorkManager's static instance and delegate, so the started app's
     * WorkManager does not carry into later test classes.
     */
    companion object {
        @BeforeClass @JvmStatic
        fun start() = FromStart.startStandIn()

        @AfterClass @JvmStatic
        fun stop() = FromStart.stopStandIn()
    }

    /** The app started, and the school's forms section tapped in the sections menu. */
    private fun startOnFormsList(): Pair<MainActivity, FormsV2ListFragment> {
        // openSection builds and sets up a new MainActivity on each call, so every test starts on
        // a fresh activity even though StandIn's data persists.
        val activity = openSection("School forms")
        assertTrue(idleUntil { activity.shown<FormsV2ListFragment>() != null })
        // shown returns the last fragment of that type whose view exists, so the !! is only
        // reached after the wait above has succeeded.
        return activity to activity.shown<FormsV2ListFragment>()!!
    }

    /**
     * A getter, so StandIn.current is read at each use; the !! fails if StandIn has been stopped.
     */
    private val store get() = StandIn.current!!.store

    /** Opens the form [name] from the forms list, as a tap on its row does. */
    private fun openForm(name: String): Pair<MainActivity, FormV2DetailsFragment> {
        val (activity, list) = startOnFormsList()
        // rows() forces a measure and layout itself, then looks for a bound row whose first text
        // is name. The wait covers the paged list still loading.
        assertTrue(idleUntil { list.binding.recyclerView.rows().any { it.first == name } })
        list.binding.recyclerView.click(name)
        // Waits for the details screen and for its adapter to hold more than one item before
        // returning, so callers can reach question rows by position.
        assertTrue(idleUntil { (activity.shown<FormV2DetailsFragment>()?.individualFormAdapter?.itemCount ?: 0) > 1 })
        return activity to activity.shown<FormV2DetailsFragment>()!!
    }

    /** The binding of the question row at [position]. */
    private inline fun <reified B : ViewDataBinding> FormV2DetailsFragment.row(position: Int): B {
        // Idling first lets pending adapter updates bind their view holders.
        // findViewHolderForAdapterPosition gives null for an unbound row, and the !! then fails
        // the test. The binding type B is chosen by the caller and must match that row's layout.
        shadowOf(Looper.getMainLooper()).idle()
        return DataBindingUtil.getBinding<B>(binding.e0.findViewHolderForAdapterPosition(position)!!.itemView)!!
    }

    /**
     * Gives one pair per stored answer, in stored order: the question id, and the non-null ones of
     * value, option_id and accepted_at joined with |. An answer with only option_id p2b gives p2
     * to p2b, and one with none of the three gives an empty text. single() requires exactly one
     * submission for the form.
     */
    private fun answers(formId: String) = store.where("form_submissions", "form_id", formId).single().getAsJsonArray("answers")
        .map { it.asJsonObject }.map { answer ->
            answer.get("question_id").asString to listOf("value", "option_id", "accepted_at").mapNotNull { key -> answer.get(key)?.asString }.joinToString("|")
        }

    @Test
    fun aSectionsFormIsLoadedAnsweredAndSent() {
        // Enrolment is shown by FormsFragment, whose fields are read below as direct children of
        // formFields.
        val activity = openSection("Enrolment")
        assertTrue(idleUntil { activity.shown<FormsFragment>()?.binding?.formFields?.allTexts()?.contains("Clubs") == true })
        val screen = activity.shown<FormsFragment>()!!
        // The direct children, in layout order. The filters below pick each input by widget type,
        // so each type must occur as often as single() or last() assumes.
        val views = screen.binding.formFields.let { fields -> (0 until fields.childCount).map(fields::getChildAt) }
        assertEquals(listOf("Enrolment form", "Tell us about the new student", "First name *", "About the student"), screen.binding.formFields.allTexts().take(4))
        (views.filterIsInstance<com.google.android.material.textfield.TextInputEditText>().single()).setText("Ada")
        (views.filterIsInstance<android.widget.RadioGroup>().single().getChildAt(0) as RadioButton).performClick()
        views.filterIsInstance<android.widget.AutoCompleteTextView>().single().setText("Grade 8")
        // The clubs' options unfold under their label.
        val options = views.filterIsInstance<android.widget.LinearLayout>().last()
        // The clubs' options are the last LinearLayout among the fields, and the view just before
        // them is their label; clicking the label unfolds them.
        views[views.indexOf(options) - 1].performClick()
        assertEquals(View.VISIBLE, options.visibility)
        // Checking options 0 and 2 is expected to give the clubs value "Chess Choir" asserted
        // below.
        listOf(0, 2).forEach { (options.getChildAt(it) as android.widget.CheckBox).performClick() }

        // The button submits the form; StandIn's store must then gain exactly one
        // v1_form_submissions entry whose properties map each field key to its answer.
        screen.button.performClick()
        assertTrue(idleUntil { store.list("v1_form_submissions").size() == 1 })
        assertEquals(
            """{"first_name":"Ada","returning":"Yes","grade":"Grade 8","clubs":"Chess Choir"}""",
            store.list("v1_form_submissions")[0].asJsonObject.get("properties").toString(),
        )
        // Sent: the form's conclusion shows over it.
        assertTrue(idleUntil { screen.binding.container.visibility == View.VISIBLE && screen.binding.overlayContent.alpha == 1f })
        assertEquals("Thank you", screen.binding.conclusionTitle.text.toString())
    }

    @Test
    fun everyQuestionTypeIsAnsweredAndSubmittedAndARequiredEmptyOneIsRefused() {
        val (activity, form) = openForm("Photo release")
        // Photo release shows 14 rows. Each position used below is cast to the binding for its
        // question type, so the form's question order in the data must match these positions.
        assertEquals(14, form.individualFormAdapter.itemCount)

        // Nothing answered: the required rows are marked and nothing is sent.
        form.binding.c0.performClick()
        // With nothing answered, the required rows must show their errors and no form_submissions
        // entry may exist for f3, which is Photo release's id in the checks below.
        assertTrue(idleUntil { form.row<FormQuestionTextItemBinding>(0).errorText.visibility == View.VISIBLE })
        assertEquals(View.VISIBLE, form.row<FormQuestionSingleOptionItemBinding>(1).errorText.visibility)
        // The e-mail row marks its error with FormRequiredMessageTextView rather than an errorText
        // view.
        assertEquals(View.VISIBLE, form.row<FormQuestionEmailItemBinding>(7).FormRequiredMessageTextView.visibility)
        assertTrue(store.where("form_submissions", "form_id", "f3").isEmpty())

        form.row<FormQuestionTextItemBinding>(0).answerInput.setText("Ada Lovelace")
        (form.row<FormQuestionSingleOptionItemBinding>(1).radioGroup.getChildAt(1) as RadioButton).performClick()
        // The multiple-option row opens its options from SelectedItemsText. Clicking A and C makes
        // the summary read "2 selected" and sends p3a and p3c as two separate answers to p3.
        form.row<FormQuestionMultipleOptionItemBinding>(2).apply {
            SelectedItemsText.performClick()
            options.click("A")
            options.click("C")
            assertEquals("2 selected", SelectedItemsText.text.toString())
        }
        // Dropdown index 3 is expected to reach the submission as option p4c.
        form.row<FormQuestionSingleSelectItemBinding>(3).dropdown.setSelection(3)
        form.row<FormQuestionMultipleSelectItemBinding>(4).options.click("A")
        // The scale value 3f is expected in the submission as the text 30.
        form.row<FormQuestionScaleOptionItemBinding>(5).scale.value = 3f
        form.row<FormQuestionPhoneItemBinding>(6).answerField.setText("+44 20 7946 0000")
        form.row<FormQuestionEmailItemBinding>(7).etAnswerResponse.setText("ada@school.example")
        // The date and time pickers' choices, as they write them into the fields (the pickers
        // themselves take half a minute to show under Robolectric).
        form.row<FormQuestionDateItemBinding>(8).dateInput.setText(
            java.text.DateFormat.getDateInstance().apply { timeZone = java.util.TimeZone.getTimeZone("UTC") }.format(java.util.Date(1903910400000L))
        )
        // The time and date-time answers are sent with the zone name from
        // DateTimeQuestion.timeZoneName() appended, so the expectation below reads that same zone
        // rather than a fixed one.
        form.row<FormQuestionTimeItemBinding>(9).timeInput.setText("09:30")
        form.row<FormQuestionDateTimeItemBinding>(10).textInputTextBoxDate.text = "May 2, 2030"
        form.row<FormQuestionDateTimeItemBinding>(10).textInputTextBoxTime.text = "10:00 AM"
        // Row 12's button opens AttachmentsBottomSheetDialog, whose listener is called directly
        // with one attachment instead of a file being picked.
        form.row<FormQuestionFileUploadBinding>(12).uploadButton.performClick()
        assertTrue(idleUntil { activity.shown<AttachmentsBottomSheetDialog>() != null })
        activity.shown<AttachmentsBottomSheetDialog>()!!.apply {
            @Suppress("UNCHECKED_CAST")
            (attachmentListener as (List<Attachment>?) -> Any?)(listOf(Attachment(attachment_display_name = "consent.pdf")))
            dismiss()
        }
        // The upload row lists the attachment once the listener's result is applied. The
        // submission then carries p13 with no value, option or acceptance, hence the empty text
        // below.
        assertTrue(idleUntil { form.row<FormQuestionFileUploadBinding>(12).attachmentsList.adapter?.itemCount == 1 })

        form.binding.c0.performClick()
        assertTrue(idleUntil { store.where("form_submissions", "form_id", "f3").isNotEmpty() })
        val zone = QuestionUI.DateTimeQuestion.timeZoneName()
        assertEquals(
            listOf(
                "p1" to "Ada Lovelace", "p2" to "p2b", "p3" to "p3a", "p3" to "p3c", "p4" to "p4c", "p5" to "p5a",
                "p6" to "30", "p7" to "+44 20 7946 0000", "p8" to "ada@school.example", "p9" to "2030-05-02",
                "p10" to "09:30 $zone", "p11" to "2030-05-02 10:00 $zone", "p13" to "",
            ),
            answers("f3"),
        )
        // Sent: the screen closes on the forms list.
        assertTrue(idleUntil { activity.shown<FormV2DetailsFragment>() == null && activity.shown<FormsV2ListFragment>() != null })
    }

    /** The e-mail answer's character limit (the form's data), and the back key letting go of the field. */
    @Test
    fun theEmailAnswerShowsItsCharacterLimitAndTheBackKeyLetsGoOfIt() {
        // Uses the same form as the previous test but never submits it, so no f3 submission is
        // stored here.
        val (activity, form) = openForm("Photo release")
        val email = form.row<FormQuestionEmailItemBinding>(7)
        // This address is over the e-mail question's character limit in the form's data, so the
        // layout's error must be the char_limit_reached string; the shorter one below fits and
        // turns the error off.
        email.etAnswerResponse.setText("bartholomew.fenwick@riverbend.example")
        assertEquals(activity.getString(R.string.char_limit_reached), email.InputLayoutTitle.error?.toString())
        email.etAnswerResponse.setText("b.fenwick@riverbend.example")
        assertEquals(false, email.InputLayoutTitle.isErrorEnabled)

        email.etAnswerResponse.requestFocus()
        assertTrue(email.etAnswerResponse.hasFocus())
        // The shadow exposes the listener set through setOnEditorActionListener. Called with a
        // KEYCODE_BACK event, it must report the event handled and clear the field's focus.
        val listener = shadowOf(email.etAnswerResponse).onEditorActionListener
        assertTrue(listener.onEditorAction(email.etAnswerResponse, 0, android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_BACK)))
        assertEquals(false, email.etAnswerResponse.hasFocus())
    }

    @Test
    fun theDisclosureAcceptedLetsTheSignatureBeAnsweredAndSent() {
        // Field day volunteers is form f4; its e-signature question, id 401, sits at row 0.
        val (activity, form) = openForm("Field day volunteers")
        form.row<FormQuestionEsignatureItemBinding>(0).acceptanceField.performClick()
        assertTrue(idleUntil { activity.shown<ESignatureDisclosureAgreementFragment>() != null })
        // Accepting the disclosure goes back to the details screen. The details fragment is looked
        // up again below instead of reusing form, and its row 0 must be bound before the label
        // check.
        activity.shown<ESignatureDisclosureAgreementFragment>()!!.requireView().findViewById<View>(R.id.accept_button).performClick()
        assertTrue(idleUntil { activity.shown<FormV2DetailsFragment>()?.binding?.e0?.findViewHolderForAdapterPosition(0) != null })
        val signed = activity.shown<FormV2DetailsFragment>()!!
        val row = signed.row<FormQuestionEsignatureItemBinding>(0)
        assertEquals(View.VISIBLE, row.acceptanceQuestionAnswerLabel.visibility)
        row.etAnswerResponse.setText("Ada Lovelace")

        signed.binding.c0.performClick()
        assertTrue(idleUntil { store.where("form_submissions", "form_id", "f4").isNotEmpty() })
        val (id, sent) = answers("f4").single()
        assertEquals("401", id)
        // The stored answer is the typed name joined to a non-empty accepted_at, so the text must
        // run on past "Ada Lovelace|".
        assertTrue(sent.startsWith("Ada Lovelace|") && sent.length > "Ada Lovelace|".length)
    }

    @Test
    fun theFormsListPagesSearchesAndReloadsAfterASubmit() {
        val (activity, list) = startOnFormsList()
        // A lambda, so each call reads the adapter's current PagedList; entries may be null
        // placeholders, hence it?.name.
        val names = { list.adapter.currentList?.map { it?.name } }
        assertTrue(idleUntil { names()?.size == 4 })
        assertEquals(listOf("Field trip consent", "Lunch order", "Photo release", "Field day volunteers"), names())

        // Submitting the query "field" must leave both names that contain Field, so the match
        // ignores case.
        list.searchView.setQuery("field", true)
        assertTrue(idleUntil { names() == listOf("Field trip consent", "Field day volunteers") })

        // Field notes is added to the store before the submit, so it can appear only if the list
        // is fetched again afterwards, which the last wait checks.
        StandIn.current!!.store.add("forms", com.google.gson.JsonObject().apply {
            addProperty("id", "9"); addProperty("unique_id", "f9"); addProperty("name", "Field notes")
            addProperty("close_date", "2030-02-01"); addProperty("status", "open")
        })
        // A form sent from its screen brings the list back up to date.
        list.binding.recyclerView.click("Field trip consent")
        assertTrue(idleUntil { activity.shown<FormV2DetailsFragment>()?.binding?.e0?.findViewHolderForAdapterPosition(0) != null })
        val form = activity.shown<FormV2DetailsFragment>()!!
        form.row<FormQuestionTextItemBinding>(0).answerInput.setText("Ada")
        form.binding.c0.performClick()
        assertTrue(idleUntil { activity.shown<FormsV2ListFragment>()?.adapter?.currentList.orEmpty().any { it?.name == "Field notes" } })
    }

    @Test
    fun aWrongEmailCodeIsRefusedAndTheRightOneValidates() {
        val (activity, _) = startOnFormsList()
        // The e-mail validation screen is opened directly by its navigation id, with formUniqueId
        // f1 as its argument.
        Navigation.findNavController(activity, R.id.main_nav_host)
            .navigate(R.id.eSignatureEmailValidationFragment, bundleOf("formUniqueId" to "f1"))
        assertTrue(idleUntil { activity.shown<ESignatureEmailValidationFragment>() != null })
        val screen = activity.shown<ESignatureEmailValidationFragment>()!!
        val binding = screen.binding
        binding.emailInput.setText("ada@school.example")
        binding.sendButton.performClick()
        // The code is read from the email_codes entries StandIn stored for this address, so the
        // test never needs to know it beforehand.
        val codes = { StandIn.current!!.store.where("email_codes", "email", "ada@school.example") }
        assertTrue(idleUntil { codes().isNotEmpty() })
        val code = codes().single().get("code").asString
        assertEquals(View.VISIBLE, binding.otpLayout.visibility)

        val typeCode = { digits: String -> digits.forEachIndexed { i, c -> binding.otpView.editTexts[i].setText("$c") } }
        // Types a code that must differ from the real one: 654321 when the real code is 123456,
        // otherwise 123456. typeCode writes one digit into each OTP box by index.
        typeCode(if (code == "123456") "654321" else "123456")
        assertTrue(binding.sendButton.isEnabled)
        binding.sendButton.performClick()
        // A wrong code marks the code boxes and keeps the screen open.
        assertTrue(idleUntil { binding.otpView.shouldAutoSubmit })
        assertTrue(screen.isAdded)

        var result: android.os.Bundle? = null
        // Registered on the screen's parent FragmentManager under the key EmailValidation, before
        // the right code is sent, so the result bundle reaches this listener.
        screen.parentFragmentManager.setFragmentResultListener("EmailValidation", activity) { _, bundle -> result = bundle }
        typeCode(code)
        binding.sendButton.performClick()
        assertTrue(idleUntil { result != null })
        assertEquals(true, result!!.getBoolean("otp_validated"))
        assertEquals("ada@school.example", result!!.getString("otp_email"))
    }
}
