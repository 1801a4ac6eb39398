/*
 * Runs assignment flows from the app's start through the RoomsFromStart helpers. openAssignment
 * goes from the class to the classwork tab, opens the row with the given title and returns that
 * assignment's only submission row. turnIn waits for the submit screen and its expected button
 * label, optionally types an answer, submits, and waits to be back on the assignment. submission()
 * reads what the server stored, so each test checks the screen and then the server record. The
 * tests cover grade and feedback display with resubmit, a text, file and link submission followed
 * by resubmit and the attachment viewer, mark-as-done, the late history row, and the Google
 * Classroom preview.
 */
package rooms

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.view.View
import android.webkit.WebView
import androidx.recyclerview.widget.RecyclerView
import app.main.tasks.TabType
import com.branelor.attachments.AttachmentsBottomSheetDialog
import com.branelor.attachments.InsertLinkBottomSheetDialog
import com.branelor.submit.assignment.SubmitAssignmentFragment
import com.branelor.wmrhsd.R
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import stubs.MediaStoreStandIn

/** From the app's start: an assignment, its submission, its history, a Google Classroom one. */
class AssignmentsFromStartTest : RoomsFromStart() {

    /** The class's classwork, then the assignment titled [title]. */
    private fun openAssignment(title: String): View {
        openClass()
        openTab(TabType.CLASSWORK, R.id.classworkListFragment)
        tapRow(find(R.id.rvClasswork), title)
        idleUntil { destination() == R.id.viewAssignmentFragment }
        val list = find<RecyclerView>(R.id.submissionsList)
        // The list can be laid out before its data arrives, so it waits for the titled row;
        // single() then requires exactly one submission row.
        idleUntil { rows(list).any { title in texts(it) } }
        return rows(list).single()
    }

    /**
     * The !! fails the test at once if the server has no assignment with that id.
     */
    private fun submission(id: String) = server.store.find("assignments", id)!!.getAsJsonObject("submission")

    /** On the submission screen: the answer typed, then submit; back on the assignment. */
    private fun turnIn(answer: String?, label: Int) {
        idleUntil { destination() == R.id.submitAssignmentFragment }
        val submit = find<Button>(R.id.submitButton)
        // Waiting for the label both waits for loading and checks the mode: submit, resubmit or
        // mark as done.
        idleUntil { submit.text.toString() == activity.getString(label) }
        // A null answer leaves the text field untouched, as in the mark-as-done case.
        answer?.let { find<EditText>(R.id.answerInput).setText(it) }
        submit.performClick()
        idleUntil { destination() == R.id.viewAssignmentFragment }
    }

    @Test
    fun anAssignmentShowsItsWorkGradeAndFeedbackAndTurnInOpensTheSubmission() {
        val row = openAssignment("Decimals quiz review")
        assertEquals("My review", row.findViewById<TextView>(R.id.submissionContent).text.toString())
        // The expected text comes from the same string resource, filled with "4" and "5", so only
        // the values and their order are tested.
        assertEquals(activity.getString(R.string.submission_grade, "4", "5"), row.findViewById<TextView>(R.id.submissionGrade).text.toString())
        assertEquals("Good work", row.findViewById<TextView>(R.id.submissionFeedback).text.toString())

        row.findViewById<Button>(R.id.turnInSubmission).performClick()
        // The assignment already has a submission, so the button must read resubmit, and the
        // stored status becomes RESUBMITTED.
        turnIn("My review, corrected", R.string.resubmit)
        assertEquals("SUBMISSION_STATUS_RESUBMITTED", submission("as2").get("status").asString)
    }

    @Test
    fun textAFileAndALinkAreSubmittedAndReadingIsMarkedDone() {
        val media = File("target/media-stand-in").apply { mkdirs() }
        // Clears entries left by earlier tests in the same process, then adds one PDF file entry.
        MediaStoreStandIn.photos.clear()
        MediaStoreStandIn.photos += MediaStoreStandIn.Photo(File(media, "answers.pdf").apply { writeBytes("%PDF-1.4".toByteArray()) }, "application/pdf", 50)
        // Registered under the "media" authority, so MediaStore content URIs resolve to this
        // provider during the test.
        Robolectric.setupContentProvider(MediaStoreStandIn::class.java, "media")

        openAssignment("Fractions worksheet").findViewById<Button>(R.id.turnInSubmission).performClick()
        idleUntil { destination() == R.id.submitAssignmentFragment }
        // A tap on the empty attachments list opens the attachments sheet, as its button does,
        // which opens it again
        shown(SubmitAssignmentFragment::class.java).binding.attachmentsList.performClick()
        // dismissNow closes the sheet at once, so the next shown() finds the one opened by the
        // button and not this one.
        shown(AttachmentsBottomSheetDialog::class.java).dismissNow()
        find<View>(R.id.addAttachmentCta).performClick()
        val sheet = shown(AttachmentsBottomSheetDialog::class.java)
        sheet.binding.fileButton.performClick()
        // The file button starts a picker for a result; the test answers that request with a
        // MediaStore files URI as if a file had been picked.
        val request = shadowOf(activity).nextStartedActivityForResult
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(Uri.withAppendedPath(MediaStore.Files.getContentUri("external"), "1")))
        // Waits until the picked file appears in the sheet's list before adding the link.
        idleUntil { !sheet.attachmentsViewModelDialog.attachmentList.value.isNullOrEmpty() }
        sheet.binding.linkButton.performClick()
        shown(InsertLinkBottomSheetDialog::class.java).binding.run {
            linkEditText.setText("example.org/notes")
            submitButton.performClick()
        }
        sheet.binding.confirmButton.performClick()
        turnIn("1/2 + 1/4 = 3/4", R.string.submit)

        val sent = submission("as1")
        assertEquals("SUBMISSION_STATUS_SUBMITTED", sent.get("status").asString)
        assertEquals("1/2 + 1/4 = 3/4", sent.getAsJsonObject("content").get("body").asString)
        // The file's server id is taken from the last stored attachment record, which is the
        // upload made above.
        val uploaded = server.store.list("attachments").last().asJsonObject.get("id").asString
        // Order matters: the uploaded file comes before the link.
        assertEquals(listOf(uploaded, "https://example.org/notes"),
            sent.getAsJsonObject("content").getAsJsonArray("attachments").map { it.asJsonObject.get("id").asString })

        // Resubmitted with the files alone (as in the assignment's turn-in test): the row shows no placeholder, the resubmit
        // screen the files; the attachments sheet shows the file's type and opens the file's URL.
        openAssignment("Fractions worksheet").findViewById<Button>(R.id.turnInSubmission).performClick()
        // The link comes back as a link: the resubmit screen's row shows its URL
        idleUntil { destination() == R.id.submitAssignmentFragment && "answers.pdf" in texts(find(R.id.attachmentsList)) }
        // Blank texts from empty TextViews in the rows are dropped before comparing.
        assertEquals(listOf("answers.pdf", "https://example.org/notes"), texts(find(R.id.attachmentsList)).filter { it.isNotBlank() })
        // An empty answer is typed, so the resubmission carries the attachments alone.
        turnIn("", R.string.resubmit)
        val content = { rows(find(R.id.submissionsList)).single().findViewById<TextView>(R.id.submissionContent).text.toString() }
        // The list may show the reloading row first: the resubmitted row ends with no text and no placeholder.
        idleUntil { content() == "" }
        rows(find(R.id.submissionsList)).single().findViewById<Button>(R.id.turnInSubmission).performClick()
        idleUntil { destination() == R.id.submitAssignmentFragment && "answers.pdf" in texts(find(R.id.attachmentsList)) }
        find<View>(R.id.addAttachmentCta).performClick()
        val resubmitSheet = shown(AttachmentsBottomSheetDialog::class.java)
        // ... and the sheet has it among the links
        assertEquals(listOf("https://example.org/notes"), resubmitSheet.attachmentsViewModelDialog.links.value.orEmpty().map { it.url })
        val documents = resubmitSheet.binding.rvDocumentsAttachments
        idleUntil { rows(documents).any { "answers.pdf" in texts(it) } }
        val document = rows(documents).first { "answers.pdf" in texts(it) }
        // The PDF type of the uploaded file selects the ic_pdf drawable.
        assertEquals(R.drawable.ic_pdf, shadowOf(document.findViewById<ImageView>(R.id.fileIcon).drawable).createdFromResId)
        document.findViewById<View>(R.id.documentContainer).performClick()
        idleUntil { destination() == R.id.attachmentViewerFragment }
        // The expected URL wraps the encoded server URL of the uploaded file in the viewer's query
        // parameter.
        assertEquals("https://docs.google.com/viewerng/viewer?url=" + Uri.encode(server.url("files/$uploaded")),
            shadowOf(find<WebView>(R.id.webView)).lastLoadedUrl)

        openAssignment("Read chapter 4").findViewById<Button>(R.id.turnInSubmission).performClick()
        // Passing null skips typing; the label for this assignment is mark as done.
        turnIn(null, R.string.mark_as_done)
        assertEquals("SUBMISSION_STATUS_DONE", submission("as3").get("status").asString)
    }

    @Test
    fun submissionHistoryListsTheTurnInMarkedLate() {
        openAssignment("Late essay").findViewById<Button>(R.id.submissionHistory).performClick()
        idleUntil { destination() == R.id.submissionHistoryFragment }
        val list = find<RecyclerView>(R.id.rvHistory)
        idleUntil { rows(list).size == 1 }
        val row = rows(list).single()
        assertEquals(activity.getString(R.string.history_status_submitted), row.findViewById<TextView>(R.id.statusText).text.toString())
        // The single history entry is shown with its late indicator visible.
        assertEquals(View.VISIBLE, row.findViewById<View>(R.id.lateIndicator).visibility)
        assertEquals("Final essay", row.findViewById<TextView>(R.id.contentText).text.toString())
    }

    @Test
    fun aGoogleClassroomAssignmentOpensItsPreview() {
        openAssignment("Poster project").findViewById<Button>(R.id.turnInSubmission).performClick()
        // This assignment opens a preview screen instead of the submit screen.
        idleUntil { destination() == R.id.previewGoogleClassroomFragment }
        assertEquals("Make a poster about ratios.", find<TextView>(R.id.tvInstructions).text.toString())
        assertEquals(View.VISIBLE, find<View>(R.id.attachmentsList).visibility)
    }
}
