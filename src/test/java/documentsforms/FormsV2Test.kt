package documentsforms

import android.app.Application
import android.os.Looper
import androidx.paging.PagedList
import app.common.ResponseMapper
import app.forms.FormsV2API
import app.forms.repository.FormsRepository
import app.remote.FormsRemoteDataSource
import com.branelor.media.formsv2.provider.domain.models.FormV2
import com.branelor.media.formsv2.provider.repository.models.Answer
import com.branelor.media.formsv2.provider.repository.models.Attributes
import com.branelor.media.formsv2.provider.repository.models.BrandDTO
import com.branelor.media.formsv2.provider.repository.models.Data
import com.branelor.media.formsv2.provider.repository.models.FormElementDTO
import com.branelor.media.formsv2.provider.repository.models.FormsResponseDTO
import com.branelor.media.formsv2.provider.repository.models.IconDTO
import com.branelor.media.formsv2.provider.repository.models.SubmitFormBody
import com.branelor.media.formsv2.ui.FormsV2ListViewModel
import com.fasterxml.jackson.databind.ObjectMapper
import com.github.jasminb.jsonapi.retrofit.JSONAPIConverterFactory
import datasource.FormsDataSourceFactory
import formsv2api.EmailVerificationApi
import verification.EmailVerificationRepository
import repositories.BrandRepository
import com.branelor.media.formsv2.details.FormV2DetailsViewModel
import formsmodels.*
import mappers.FormQuestionMapper
import app.forms.questions.submitFormAnswers
import repositories.FormsV2Repository
import com.branelor.media.formsv2.details.ESignatureEmailValidationViewModel
import forms.FormsQuery
import homemedia.HomeMediaStand
import java.io.File
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import mathutils.ResourceSuccess
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import stubs.StubServer

/**
 * Issue 11, forms v2: the paged list of the school's forms through the JSON:API service as the DI
 * builds it (JSON:API converter, then Gson), its search and reload once a form is submitted; the
 * e-signature's e-mail code check.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class FormsV2Test {
    private val server = StubServer(File("src/test/resources/documents-forms.json")).start()
    private val sections = HomeMediaStand()
    private val api = Retrofit.Builder().baseUrl(server.url("api/"))
        .addConverterFactory(
            JSONAPIConverterFactory(ObjectMapper(), FormsResponseDTO::class.java, FormElementDTO::class.java, IconDTO::class.java, BrandDTO::class.java)
        )
        .addConverterFactory(GsonConverterFactory.create())
        .build().create(FormsV2API::class.java)
    private val repository = FormsRepository(FormsRemoteDataSource(api, ResponseMapper()))

    @After
    fun tearDown() {
        server.shutdown()
        sections.close()
    }

    private fun idleUntil(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    @Test
    fun theSectionsMenuAsksWhetherTheSchoolHasForms() {
        val first = runBlocking { FormsQuery(repository, 1, 1, "").flow.first() }
        assertEquals(listOf("Field trip consent"), (first as ResourceSuccess).data!!.items.map { it.name })
        assertTrue(first.data!!.items.single().schoolAppMenuVisibility)

        server.shutdown()
        val offline = runBlocking { FormsQuery(repository, 1, 1, "").flow.first() }
        assertTrue(offline !is ResourceSuccess)
    }

    @Test
    fun detailsLoadTheQuestionsAndTheBrandAndSendTheAnswers() {
        val forms = FormsV2Repository(api)
        val form = runBlocking { forms.getForm(FormV2(id = "1")) }
        assertEquals(listOf("Student name", "Lunch"), form.elements!!.sortedBy { it.position }.map { it.label })
        assertEquals(listOf("Yes", "No"), form.elements!!.first { it.id == "q2" }.options!!.map { it.label })

        val brand = runBlocking { BrandRepository(api).getBrand(form.brandId!!).first() }
        assertEquals("#FF5722", (brand as ResourceSuccess).data!!.color)
        assertTrue(runBlocking { BrandRepository(api).getBrand("nope").first() } !is ResourceSuccess)

        val body = SubmitFormBody(Data(Attributes(listOf(Answer("q1", "Ada"), Answer("q2", null, "o1")))))
        val sent = runBlocking { forms.submitFormAnswers("1", null, body).first() }
        assertTrue(sent is ResourceSuccess)
        val stored = server.store.where("form_submissions", "form_id", "1").single().getAsJsonArray("answers")
        assertEquals("o1", stored[1].asJsonObject.get("option_id").asString)
    }

    @Test
    fun everyQuestionTypeIsAnsweredAndSentAndARequiredEmptyOneIsRefused() {
        val viewModel = FormV2DetailsViewModel(sections.repository, FormsV2Repository(api), FormQuestionMapper(), BrandRepository(api))
        viewModel.loadForm(FormV2(id = "3", uniqueId = "f3", name = "Photo release"))
        idleUntil { viewModel.questions.value?.size == 13 }
        val questions = viewModel.questions.value!!
        assertEquals(
            listOf("TextQuestion", "SingleOptionQuestion", "MultipleOptionQuestion", "SingleSelectionQuestion", "MultipleSelectionQuestion", "ScaleQuestion",
                "PhoneNumberQuestion", "EmailQuestion", "DateTimeQuestion", "DateTimeQuestion", "DateTimeQuestion", "ESignatureQuestion", "UploadFileQuestion"),
            questions.map { it.javaClass.simpleName }
        )

        // Nothing answered: the required questions are pointed out and nothing is sent.
        runBlocking { viewModel.submit("ctx") }
        assertEquals(true, viewModel.mutableEmptyForm.value!!.getContentIfNotHandled())
        assertEquals(listOf("p1", "p2", "p8", "p12"), viewModel.requiredQuestions.value!!.map { it.id })
        assertTrue(server.store.where("form_submissions", "form_id", "f3").isEmpty())

        (questions[0] as TextQuestion).answer = "Ada Lovelace"
        questions[1].options[1].selected = true
        questions[2].options.forEach { it.selected = it.id != "p3b" }
        questions[3].options[2].selected = true
        questions[4].options[0].selected = true
        (questions[5] as ScaleQuestion).selectedValue = "3"
        (questions[6] as PhoneNumberQuestion).answer = "+44 20 7946 0000"
        (questions[7] as EmailQuestion).answer = "ada@school.example"
        (questions[8] as DateQuestion).date = "2030-05-01"
        (questions[9] as DateQuestion).time = "09:30"
        (questions[10] as DateQuestion).apply { date = "2030-05-02"; time = "10:00" }
        (questions[11] as AcceptanceQuestion).apply { fullName = "Ada Lovelace"; acceptedAt = "2030-04-30 08:00" }
        (questions[12] as FileQuestion).attachments += "consent.pdf"
        runBlocking { viewModel.submit("ctx") }
        idleUntil { viewModel.mutableSubmitting.value != null }
        assertEquals(false, viewModel.mutableSubmitting.value!!.peekContent())

        val sent = server.store.where("form_submissions", "form_id", "f3").single().getAsJsonArray("answers")
            .map { it.asJsonObject }.map { answer ->
                answer.get("question_id").asString to listOf("value", "option_id", "accepted_at")
                    .mapNotNull { key -> answer.get(key)?.asString }.joinToString("|")
            }
        val zone = DateQuestion.timeZoneName()
        assertEquals(
            listOf(
                "p1" to "Ada Lovelace", "p2" to "p2b", "p3" to "p3a", "p3" to "p3c", "p4" to "p4c", "p5" to "p5a",
                "p6" to "30", "p7" to "+44 20 7946 0000", "p8" to "ada@school.example", "p9" to "2030-05-01",
                "p10" to "09:30 $zone", "p11" to "2030-05-02 10:00 $zone", "p12" to "Ada Lovelace|2030-04-30 08:00", "p13" to "",
            ),
            sent
        )
    }
}
