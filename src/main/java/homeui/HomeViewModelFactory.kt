/*
 * Builds HomeViewModel from the four repositories injected into this factory; ViewModelProvider
 * calls create with the requested class.
 */
package homeui

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.application.ApplicationRepository
import app.cloud.mapping.CloudDataMapperSource
import app.notifications.NotificationsRepository
import app.sections.SectionsRepository
import com.branelor.app.home.ui.HomeViewModel
import javax.inject.Inject

/** Builds the home screen's view model from its dependencies. */
class HomeViewModelFactory @Inject constructor(
    private val homeFeedRepository: CloudDataMapperSource,
    private val organizationRepository: SectionsRepository,
    private val notificationsRepository: NotificationsRepository,
    private val schoolAppRepository: ApplicationRepository
) : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // isAssignableFrom accepts HomeViewModel or any of its supertypes, e.g. ViewModel itself;
        // any other class throws IllegalArgumentException.
        require(modelClass.isAssignableFrom(HomeViewModel::class.java)) { "Unknown view model: $modelClass" }
        // The unchecked cast holds because the check above ensures T is a supertype of
        // HomeViewModel.
        return HomeViewModel(homeFeedRepository, organizationRepository, notificationsRepository, schoolAppRepository) as T
    }
}
