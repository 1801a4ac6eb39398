/*
 * Builds the sections menu view model on HomeMediaStand's repository, with a forms repository on
 * the stand's Retrofit, after a forced sync has made the home section current. The test clicks the
 * section that is already current. It checks that the current section stays the same while the
 * menu's exposed state goes from null to a value.
 */
package homemedia

import android.app.Application
import app.common.ResponseMapper
import app.forms.FormsV2API
import app.forms.repository.FormsRepository
import app.notifications.mapper.NotificationMapper
import app.remote.FormsRemoteDataSource
import app.sections.model.SectionType
import com.branelor.app.main.menu.sections.SectionsMenuViewModel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The sections menu (from the start: HomeFromStartTest): tapping the open section again only signals the menu. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SectionsMenuTest {

    private val stand = HomeMediaStand()

    @After
    fun tearDown() = stand.close()

    @Test
    fun tappingTheOpenSectionOnlySignalsTheMenu() {
        stand.sync(force = true)
        val viewModel = SectionsMenuViewModel(
            stand.repository,
            FormsRepository(FormsRemoteDataSource(stand.retrofit.create(FormsV2API::class.java), ResponseMapper())),
            NotificationMapper(),
            stand.preferences
        )
        val home = stand.repository.currentSection.value!!
        // The exposed state starts null, so any value seen after the click comes from
        // onSectionClicked itself.
        assertNull(viewModel.exposedSectionsState.value)
        viewModel.onSectionClicked(home)
        assertEquals(home.id, stand.repository.currentSection.value?.id)
        assertNotNull(viewModel.exposedSectionsState.value)
    }
}
