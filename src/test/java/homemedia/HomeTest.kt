/*
 * Builds a HomeViewModel on the same HomeMediaStand data layer the other home/media tests use: a
 * cloud data source, a notifications repository and an application repository, all made from the
 * stand's Retrofit and in-memory Room database. The test runs a forced organization sync, selects
 * school 12 and asks for its home data. It then runs the main looper until the view model raises
 * its error flag and checks which result the switched items hold. A new stand is built for each
 * test instance and closed after each test.
 */
package homemedia

import android.app.Application
import app.application.ApplicationMapper
import app.application.ApplicationRepository
import app.application.api.ApplicationAPI
import app.coroutines.DispatcherProviderImpl
import app.notifications.api.NotificationsAPI
import app.notifications.mapper.NotificationMapper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.map
import app.cloud.CloudDataSource
import app.cloud.mapping.CloudDataMapperSource
import app.mapping.ItemMapper
import app.notifications.NotificationsRepository
import com.branelor.app.home.ui.Fetched
import com.branelor.app.home.ui.HomeViewModel
import homeui.HomeViewModelFactory
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The home screen (from the start: HomeFromStartTest): a school without a home feed gives the error state. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class HomeTest {

    private val stand = HomeMediaStand()

    @After
    fun tearDown() = stand.close()

    private fun homeViewModel(): HomeViewModel {
        val source = CloudDataMapperSource(stand.retrofit.create(CloudDataSource::class.java), ItemMapper())
        val notifications = NotificationsRepository(
            stand.retrofit.create(NotificationsAPI::class.java), stand.db.notificationsDao(), NotificationMapper(), stand.schoolId
        )
        // The application repository takes the school id from the sections repository's
        // selectedSchool flow, so it follows whichever school the stand selects later in the test.
        val schoolApp = ApplicationRepository(
            stand.retrofit.create(ApplicationAPI::class.java), stand.db.applicationDao(), ApplicationMapper(), stand.preferences,
            DispatcherProviderImpl(), CoroutineScope(Dispatchers.IO), stand.repository.selectedSchool.map { it.id }
        )
        val factory = HomeViewModelFactory(source, stand.repository, notifications, schoolApp)
        return factory.create(HomeViewModel::class.java)
    }

    @Test
    fun aSchoolWithoutAHomeFeedIsReportedAsAnError() {
        stand.sync(force = true)
        val viewModel = homeViewModel()
        // The empty observer keeps switchedItems active, so it holds a value when the assertion
        // reads it.
        viewModel.switchedItems.observeForever { }
        stand.repository.selectSchool(12)
        viewModel.getHomeData(12)
        // idleUntil runs the main looper in small steps for at most five seconds; if the flag
        // never turns true the loop just ends and the assertion below fails.
        stand.idleUntil { viewModel.isError.value == true }
        assertTrue(viewModel.switchedItems.value is Fetched.Error)
    }
}
