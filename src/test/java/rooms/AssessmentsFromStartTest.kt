/*
 * Drives whole assessment flows through MainActivity, using the RoomsFromStart helpers to open the
 * class, tap a stream row and wait for the navigation destination. The first test answers a quiz,
 * saves it through the save-and-exit dialog, reopens it and turns it in, checking the server's
 * stored submission after each step; it then checks that back from the next screen returns to the
 * stream. The second test opens a graded assessment and checks each question's title and the text
 * shown for it.
 */
package rooms

import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.branelor.rooms.assessments.submitview.SaveAndExitDialog
import com.branelor.wmrhsd.R
import org.junit.Assert.assertEquals
import org.junit.Test

/** From the app's start: an assessment taken from the stream, and a graded one's results. */
class AssessmentsFromStartTest : RoomsFromStart() {

    /**
     * Every call starts the app again through openClass, so it also replaces activity and
     * controller.
     */
    private fun openFromStream(title: String, destinationId: Int) {
        openClass()
        tapRow(find(R.id.rvStreams), title)
        idleUntil { destination() == destinationId }
    }

    @Test
    fun answersAreSavedOnExitAndThenSubmitted() {
        openFromStream("Fractions quiz", R.id.submitAssessmentFragment)
        // A rotation with the save dialog shown: the restored dialog has lost its callback and
        // closes, and the app starts again on the stream
        idleUntil { rows(find(R.id.questionsList)).size == 3 }
        // Choices sit in a nested list inside each question row, so the tap goes to that row's
        // choicesList.
        tapRow(rows(find(R.id.questionsList))[0].findViewById(R.id.choicesList), "3/4")
        find<Button>(R.id.saveButton).performClick()
        shown(SaveAndExitDialog::class.java)
        // recreate builds a new activity instance, so the field is refreshed on the next line
        // before any lookups.
        controller.recreate()
        activity = controller.get()
        idleUntil { destination() == R.id.streams_fragment }
        tapRow(find(R.id.rvStreams), "Fractions quiz")
        idleUntil { destination() == R.id.submitAssessmentFragment }

        val questions = find<RecyclerView>(R.id.questionsList)
        idleUntil { rows(questions).size == 3 }
        tapRow(rows(questions)[0].findViewById(R.id.choicesList), "3/4")
        // Both taps land on the multiple-choice question, so both stay on; they are stored as c3
        // and c4 below.
        tapRow(rows(questions)[1].findViewById(R.id.choicesList), "2/4")
        tapRow(rows(questions)[1].findViewById(R.id.choicesList), "3/6")
        rows(questions)[2].findViewById<EditText>(R.id.answerText).setText("Use a common denominator")

        find<Button>(R.id.saveButton).performClick()
        shown(SaveAndExitDialog::class.java).requireView().findViewById<Button>(R.id.saveButton).performClick()
        idleUntil { destination() == R.id.streams_fragment }
        // Reads the submission record the server kept for "a1"; the !! fails the test if nothing
        // was stored.
        val saved = server.store.find("assessment_submissions", "a1")!!
        assertEquals("SUBMISSION_STATUS_STARTED", saved.getAsJsonObject("submission").get("status").asString)
        // Worked example: question one keeps c1, question two keeps c3 and c4, and the text
        // question stores no choice ids.
        assertEquals(listOf(listOf("c1"), listOf("c3", "c4"), emptyList()),
            saved.getAsJsonArray("answers").map { answer -> answer.asJsonObject.getAsJsonArray("choiceIds").map { it.asString } })
        assertEquals("Use a common denominator", saved.getAsJsonArray("answers")[2].asJsonObject.get("answerText").asString)

        tapRow(find(R.id.rvStreams), "Fractions quiz")
        idleUntil { destination() == R.id.submitAssessmentFragment }
        val submit = find<Button>(R.id.submitButton)
        // The button is enabled only once the saved answers are loaded, so clicking earlier could
        // do nothing.
        idleUntil { submit.isEnabled }
        submit.performClick()
        idleUntil { destination() == R.id.streams_fragment }
        assertEquals("SUBMISSION_STATUS_TURNED_IN",
            server.store.find("assessment_submissions", "a1")!!.getAsJsonObject("submission").get("status").asString)

        // The quiz's back handling went with its screen: back leaves the next screen opened
        tapRow(find(R.id.rvStreams), "Decimals check")
        idleUntil { destination() == R.id.gradedAssessmentFragment }
        // Goes through the dispatcher, as a system back press does, so any registered callback
        // would run.
        activity.onBackPressedDispatcher.onBackPressed()
        idleUntil { destination() == R.id.streams_fragment }
    }

    @Test
    fun aGradedAssessmentShowsEachQuestionsResult() {
        openFromStream("Decimals check", R.id.gradedAssessmentFragment)
        assertEquals("Decimals check", find<TextView>(R.id.assessmentTitle).text.toString())
        val list = find<RecyclerView>(R.id.questionsRecyclerView)
        idleUntil { rows(list).size == 2 }
        val second = texts(rows(list)[1])
        assertEquals(listOf("What is 1/2 + 1/4?", "Explain how you add fractions"), rows(list).map { it.findViewById<TextView>(R.id.questionTitle).text.toString() })
        assertEquals(true, "Use a common denominator" in second && "Show an example next time" in second)
    }
}
