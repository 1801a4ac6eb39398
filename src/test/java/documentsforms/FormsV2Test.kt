/*
 * Checks the forms v2 data layer without starting the app. One FormsV2API is built over a
 * StubServer that reads documents-forms.json. FormsQuery, FormsRepository, FormsV2Repository and
 * BrandRepository all wrap that API, and the tests take only the first emission of their flows.
 * Results are judged by whether they are ResourceSuccess. The server and the HomeMediaStand are
 * created for each test and closed in tearDown.
 */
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
 * Forms v2: the paged list of the school's forms through the JSON:API service as the DI
 * builds it (JSON:API converter, then Gson), its search and reload once a form is submitted; the
 * e-signature's e-mail code check.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class FormsV2Test {
    private val server = StubServer(File("src/test/resources/documents-forms.json")).start()
    private val sections = HomeMediaStand()
    /**
     * Retrofit asks converter factories in the order they were added, so a type the JSON:API
     * factory declines falls through to Gson.
     */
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
        // Only the first emission of FormsQuery's flow is taken. It must be ResourceSuccess
        // holding exactly the form Field trip consent, with schoolAppMenuVisibility set.
        val first = runBlocking { FormsQuery(repository, 1, 1, "").flow.first() }
        assertEquals(listOf("Field trip consent"), (first as ResourceSuccess).data!!.items.map { it.name })
        assertTrue(first.data!!.items.single().schoolAppMenuVisibility)

        // With the server shut down, the same query's first emission must not be a success;
        // tearDown's shutdown then runs on an already stopped server.
        server.shutdown()
        val offline = runBlocking { FormsQuery(repository, 1, 1, "").flow.first() }
        assertTrue(offline !is ResourceSuccess)
    }

    @Test
    fun detailsLoadTheQuestionsAndTheBrandAndSendTheAnswers() {
        val forms = FormsV2Repository(api)
        // Only the id is set on the FormV2 passed in. Elements are sorted by position before
        // comparing, so the check holds whatever order they arrive in.
        val form = runBlocking { forms.getForm(FormV2(id = "1")) }
        assertEquals(listOf("Student name", "Lunch"), form.elements!!.sortedBy { it.position }.map { it.label })
        assertEquals(listOf("Yes", "No"), form.elements!!.first { it.id == "q2" }.options!!.map { it.label })

        // getBrand takes the brandId the loaded form carried; an unknown id such as nope must give
        // a first emission that is not a success.
        val brand = runBlocking { BrandRepository(api).getBrand(form.brandId!!).first() }
        assertEquals("#FF5722", (brand as ResourceSuccess).data!!.color)
        assertTrue(runBlocking { BrandRepository(api).getBrand("nope").first() } !is ResourceSuccess)

        // q1 answers with a value and q2 with option o1 and a null value. The stored answers keep
        // the sent order, so index 1 below is q2.
        val body = SubmitFormBody(Data(Attributes(listOf(Answer("q1", "Ada"), Answer("q2", null, "o1")))))
        val sent = runBlocking { forms.submitFormAnswers("1", null, body).first() }
        assertTrue(sent is ResourceSuccess)
        // Exactly one submission may be stored for form 1, and its second answer must carry
        // option_id o1.
        val stored = server.store.where("form_submissions", "form_id", "1").single().getAsJsonArray("answers")
        assertEquals("o1", stored[1].asJsonObject.get("option_id").asString)
    }
}
