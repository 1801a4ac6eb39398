/*
 * Checks the assessment rules through SubmitAssessmentViewModel, AssessmentRepository and
 * GradedAssessmentUiMapper, with a real Retrofit client talking HTTP to a StubServer loaded from
 * rooms.json. Before each test a new server is started and a repository is built on its URL.
 * viewModel() observes the model's LiveData, loads assessment "a1" and waits for its three
 * questions. The tests then drive clicks, text changes and submits on the model and read the
 * outcome back through the repository or the mapper.
 */
package rooms

import android.app.Application
import app.assessment.ChoiceQuestionResultUI
import app.assessment.ResultType
import app.assessment.TextQuestionResultUI
import com.branelor.rooms.assessments.gradedview.AppState
import com.branelor.rooms.assessments.submitview.SubmitAssessmentViewModel
import fenlalor.AssessmentApi
import fenlalor.AssessmentRepository
import gradedview.GradedAssessmentUiMapper
import java.io.File
import kotlinx.coroutines.flow.last
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import mathutils.LoadingState
import mathutils.ResourceSuccess
import model.MultipleChoiceQuestion
import model.QuestionDetails
import question.QuestionType
import remote.ChoiceSubmission
import remote.QuestionSubmission
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import androidx.test.core.app.ApplicationProvider
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import stubs.StubServer

/** The assessment rules the take/graded jobs rest on, against the server stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AssessmentRulesTest {

    /**
     * Built in setUp before every test and shut down in tearDown, so it is lateinit rather than
     * set at construction.
     */
    private lateinit var server: StubServer
    private lateinit var repository: AssessmentRepository

    @Before
    fun setUp() {
        server = StubServer(File("src/test/resources/rooms.json")).start()
        // The client's base URL comes from the running server, so the server has to be started on
        // the line above before this builder runs.
        val api = Retrofit.Builder().baseUrl(server.url()).addConverterFactory(GsonConverterFactory.create()).build()
            .create(AssessmentApi::class.java)
        repository = AssessmentRepository(api)
    }

    @After
    fun tearDown() = server.shutdown()

    /**
     * Each LiveData is given an empty observer so it stays active; a LiveData derived from others
     * only updates while something observes it, and no screen observes it here.
     */
    private fun viewModel() = SubmitAssessmentViewModel(ApplicationProvider.getApplicationContext(), repository).also {
        it.hasAnyAnswer.observeForever { }
        it.answers.observeForever { }
        it.loadQuestions("a1")
        // Assessment "a1" in rooms.json has three questions, so a list of size 3 means loading has
        // finished.
        waitFor { it.answers.value?.size == 3 }
    }

    /**
     * Tries up to 200 times, idling the main looper before each check so posted work runs first,
     * and sleeping 20 ms between tries, which is about 4 s of waiting before it fails.
     */
    private fun waitFor(condition: () -> Boolean) {
        repeat(200) {
            ShadowLooper.idleMainLooper()
            if (condition()) return
            Thread.sleep(20)
        }
        throw AssertionError("condition not met")
    }

    @Test
    fun singleChoiceKeepsOneAnswerWhileMultipleChoiceToggles() {
        val vm = viewModel()
        val questions = vm.answers.value!!
        val single = questions[0] as MultipleChoiceQuestion
        val multiple = questions[1] as MultipleChoiceQuestion
        // Worked trace: on the single-choice question, c1 then c2 leaves only c2 selected. On the
        // multiple-choice question, c3 on, c4 on, c3 off leaves only c4, and c5 is never touched.
        vm.onChoiceClicked(single.choices[0])
        vm.onChoiceClicked(single.choices[1])
        vm.onChoiceClicked(multiple.choices[0])
        vm.onChoiceClicked(multiple.choices[1])
        vm.onChoiceClicked(multiple.choices[0])
        val selected = mutableMapOf<String, Boolean>()
        (single.choices + multiple.choices).forEach { choice ->
            vm.createAnswerChoiceFlow(choice).observeForever { selected[choice.id] = it }
        }
        // Runs the pending main-thread work so every choice LiveData delivers its current value to
        // the map before the assert.
        ShadowLooper.idleMainLooper()
        assertEquals(mapOf("c1" to false, "c2" to true, "c3" to false, "c4" to true, "c5" to false), selected)
    }

    @Test
    fun savedAnswersComeBackWhenTheAssessmentIsOpenedAgain() {
        val vm = viewModel()
        val questions = vm.answers.value!!
        vm.onChoiceClicked((questions[1] as MultipleChoiceQuestion).choices[2])
        vm.onAnswerTextChanged("q3", "Find a common denominator")
        vm.submit()
        ShadowLooper.idleMainLooper()
        assertTrue("answers changed and one is given: asks to save", vm.save.value?.getContentIfNotHandled() != null)
        // Called with false; the test then waits until saved holds a value before it reads
        // anything back.
        vm.submitAnswers(false)
        waitFor { vm.saved.value != null }

        // Reads through the repository rather than the view model, so the assertions reflect what
        // the server stored.
        val reopened = runBlocking { repository.getQuestions("a1") }
        // Only the third choice of the second question was clicked, so its selection flags read
        // false, false, true.
        assertEquals(listOf(false, false, true), (reopened[1] as MultipleChoiceQuestion).choices.map { it.selected })
        assertEquals("Find a common denominator", (reopened[2] as QuestionDetails).text)
        assertTrue((reopened[0] as MultipleChoiceQuestion).choices.none { it.selected })
    }

    @Test
    fun clearingTheOnlySavedAnswerCannotBeSaved() {
        runBlocking {
            // last() collects the submit flow to its end, so the seeded answer (c5 only) is stored
            // before the view model loads.
            repository.submitAssessment("a1", false, listOf(QuestionSubmission("q2", QuestionType.QUESTION_TYPE_MULTIPLE_CHOICE, choices = listOf(ChoiceSubmission("c5"))))).last()
        }
        val vm = viewModel()
        val multiple = vm.answers.value!![1] as MultipleChoiceQuestion
        assertTrue(multiple.choices.single { it.id == "c5" }.selected)
        vm.onChoiceClicked(multiple.choices.single { it.id == "c5" })
        // Lets the deselection reach the observed LiveData before submit runs; after it no
        // question has an answer.
        ShadowLooper.idleMainLooper()
        vm.submit()
        assertTrue(vm.unableToSave.value != null)
        // With nothing left to save, neither the save prompt nor the exit event is posted.
        assertTrue(vm.save.value == null && vm.notifyExitState.value == null)
    }

    @Test
    fun gradedResultsArePerQuestionWithPointsAndReviewer() {
        // toList gathers every emission of the load, so the first (loading) and last (result) can
        // both be checked.
        val results = runBlocking { repository.load("a1").flow.toList() }
        assertTrue(results.first() is LoadingState)
        val state = GradedAssessmentUiMapper()(results.last()) as AppState.Success
        // Destructuring takes the first two questions only; the casts below fail the test if their
        // result types differ.
        val (choice, text) = state.data.questions
        choice as ChoiceQuestionResultUI
        text as TextQuestionResultUI
        assertEquals(ResultType.CORRECT, choice.resultType)
        assertEquals(listOf("3/4"), choice.correctChoices.map { it.title })
        assertEquals(ResultType.PARTIALLY_CORRECT, text.resultType)
        // Comparing the pair checks points given and maximum points in one assert: 3 of 4.
        assertEquals(3 to 4, text.pointsGiven to text.maxPoints)
        assertEquals("Dana Reyes", text.reviewer.name)
        assertEquals("Use a common denominator", text.answerText)
    }

    @Test
    fun missingResultsGiveAnErrorState() {
        // An assessment id the server does not know; only the final emission is kept.
        val last = runBlocking { repository.load("nope").flow.last() }
        assertTrue(last !is ResourceSuccess)
        assertTrue(GradedAssessmentUiMapper()(last) is AppState.Error)
    }
}
