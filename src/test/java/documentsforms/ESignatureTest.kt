package documentsforms

import android.app.Application
import android.os.Bundle
import android.os.Looper
import android.widget.FrameLayout
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.NavHostFragment
import app.common.ResponseMapper
import app.forms.FormsV2API
import com.branelor.media.formsv2.details.FormV2DetailsViewModel
import com.branelor.media.formsv2.provider.domain.models.FormV2
import com.branelor.media.formsv2.provider.repository.models.BrandDTO
import com.branelor.media.formsv2.provider.repository.models.FormElementDTO
import com.branelor.media.formsv2.provider.repository.models.FormsResponseDTO
import com.branelor.media.formsv2.provider.repository.models.IconDTO
import com.branelor.wmrhsd.R
import com.fasterxml.jackson.databind.ObjectMapper
import com.github.jasminb.jsonapi.retrofit.JSONAPIConverterFactory
import formsmodels.AcceptanceQuestion
import homemedia.HomeMediaStand
import java.io.File
import kotlinx.coroutines.runBlocking
import app.forms.questions.submitFormAnswers
import mappers.FormQuestionMapper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import repositories.BrandRepository
import repositories.FormsV2Repository
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import stubs.StubServer

/**
 * Issue 11, e-signature: the disclosure screen, opened from the forms graph, is accepted; its
 * "Approved" result stamps the signature question, which is then sent with the signer's name.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ESignatureTest {
    private val server = StubServer(File("src/test/resources/documents-forms.json")).start()
    private val sections = HomeMediaStand()
    private val api = Retrofit.Builder().baseUrl(server.url("api/"))
        .addConverterFactory(
            JSONAPIConverterFactory(ObjectMapper(), FormsResponseDTO::class.java, FormElementDTO::class.java, IconDTO::class.java, BrandDTO::class.java)
        )
        .addConverterFactory(GsonConverterFactory.create())
        .build().create(FormsV2API::class.java)

    /** Hosts the forms graph; its view models come from the forms repositories on the stand-in. */
    class HostActivity : FragmentActivity() {
        lateinit var factory: ViewModelProvider.Factory
        override fun onCreate(savedInstanceState: Bundle?) {
            setTheme(R.style.AppTheme)
            super.onCreate(savedInstanceState)
            setContentView(FrameLayout(this).apply { id = R.id.content })
        }
        override fun getDefaultViewModelProviderFactory(): ViewModelProvider.Factory = factory
    }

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
    fun disclosureAcceptedThenTheSignatureQuestionIsAnswered() {
        val viewModel = FormV2DetailsViewModel(sections.repository, FormsV2Repository(api), FormQuestionMapper(), BrandRepository(api))
        val form = FormV2(id = "3", uniqueId = "f3", name = "Photo release")
        viewModel.loadForm(form)
        idleUntil { viewModel.questions.value?.size == 13 }

        val controller = Robolectric.buildActivity(HostActivity::class.java)
        controller.get().factory = object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T = viewModel as T
        }
        val host = controller.setup().get()
        val navHost = NavHostFragment()
        host.supportFragmentManager.beginTransaction().add(R.id.content, navHost).setPrimaryNavigationFragment(navHost).commitNow()
        val graph = navHost.navController.navInflater.inflate(R.navigation.forms_v2_nav_graph)
        graph.setStartDestination(R.id.eSignatureDisclosureAgreementFragment)
        navHost.navController.setGraph(graph, bundleOf("form" to form, "questionId" to "p12"))
        var approved: Bundle? = null
        navHost.childFragmentManager.setFragmentResultListener("Approved", host) { _, result -> approved = result }
        shadowOf(Looper.getMainLooper()).idle()

        host.findViewById<android.view.View>(R.id.accept_button).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val result = approved!!
        assertTrue(viewModel.isApproved)
        assertEquals("p12", result.getString("questionId"))
        assertTrue(result.getString("approvedAt")!!.isNotEmpty())

        val signature = viewModel.questions.value!!.filterIsInstance<AcceptanceQuestion>().single { it.id == result.getString("questionId") }
        signature.acceptedAt = result.getString("approvedAt")
        signature.fullName = "Ada Lovelace"
        assertTrue(signature.isAnswered())
        runBlocking { viewModel.submitFormAnswers("ctx") }
        idleUntil { server.store.where("form_submissions", "form_id", "f3").isNotEmpty() }
        val sent = server.store.where("form_submissions", "form_id", "f3").single().getAsJsonArray("answers").single().asJsonObject
        assertEquals("Ada Lovelace", sent.get("value").asString)
        assertEquals(result.getString("approvedAt"), sent.get("accepted_at").asString)
    }
}
