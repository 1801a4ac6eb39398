package homemedia

import android.app.Application
import app.sections.model.SectionType
import mathutils.AuthResultFailure
import mathutils.LoadingState
import mathutils.ResourceSuccess
import okhttp3.Request
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The organization sync (from the start: OfflineFromStartTest): its rules: order, filters, placeholders, failures. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class OrganizationSyncTest {

    private val stand = HomeMediaStand()

    @After
    fun tearDown() = stand.close()

    @Test
    fun syncedSectionsAreOrderedAndFillTheSectionEndpoints() {
        val results = stand.sync(force = true)
        // A successful forced sync emits a loading state first and ends with a success.
        assertTrue(results.first() is LoadingState)
        assertTrue(results.last() is ResourceSuccess)

        val north = stand.repository.selectedSchool.value
        assertEquals("North High", north.name)
        // Settings sections are dropped (a combined feed section stays); the home section leads; filters come in position order.
        assertEquals(listOf(SectionType.HOME, SectionType.NEWS, SectionType.PAGES, SectionType.STAFF, SectionType.DINING, SectionType.EVENTS, SectionType.LIVE_FEED, SectionType.ATHLETICS, SectionType.COMBINED_FEED),
            north.sections.map { it.type })
        assertEquals(listOf("Arts", "Sports"), north.sections.first { it.type == SectionType.NEWS }.filters.map { it.name })
        assertEquals(SectionType.HOME, stand.repository.currentSection.value?.type)
        assertEquals(listOf("North High", "South Middle"), stand.repository.schools.value.map { it.name })

        // Selecting a section fills the placeholders of the section endpoints.
        stand.repository.selectSection(101)
        // The request is sent with the literal [section_id] placeholder in its path. The path
        // recorded by the server shows that the interceptor replaced it with the selected section
        // 101.
        val response = stand.client.newCall(Request.Builder().url(stand.server.url("api/v2/s/[section_id]/articles.json")).build()).execute()
        assertEquals(200, response.code)
        assertTrue(stand.server.requests.last().path.endsWith("v2/s/101/articles.json"))
    }

    @Test
    fun aFailedForcedFetchStillCarriesTheStoredSchools() {
        stand.sync(force = true)
        // With the server down, the second forced sync ends in an AuthResultFailure whose data
        // still carries the two schools stored by the first sync.
        stand.server.shutdown()
        val results = stand.sync(force = true)
        val last = results.last()
        assertTrue(last is AuthResultFailure)
        assertEquals(2, (last.data as List<*>).size)
    }

    @Test
    fun withFormsOnASchoolWithNoSectionsGetsTheFormsSection() {
        // Turning on the forms flag and removing school 12's custom sections leaves that school
        // with a single section, the forms one, once it is selected.
        stand.server.store.put("parent_organization_feature_flags", com.google.gson.JsonParser.parseString("""{"forms_service_enabled": true}"""))
        stand.server.store.find("schools", "12")!!.remove("custom_sections")
        assertTrue(stand.sync(force = true).last() is ResourceSuccess)
        stand.repository.selectSchool(12)
        assertEquals(listOf(SectionType.FORMSV2), stand.repository.selectedSchool.value.sections.map { it.type })
    }

    @Test
    fun selectingASchoolKeepsTheSectionTypeWhenTheSchoolHasOne() {
        stand.sync(force = true)
        stand.repository.selectSection(101)
        // Moving from North High's section 101 to school 12 lands on section 201, that school's
        // section of the same type. The interceptor's school id follows, as the string "12".
        stand.repository.selectSchool(12)
        assertEquals(201L, stand.repository.currentSection.value?.id)
        assertEquals("12", stand.interceptor.schoolId)
    }
}
