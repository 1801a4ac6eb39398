package app.settings.callbacks

import com.branelor.media.settings.ui.NotificationsViewModel
import models.School

// Pushes the collected school list into the sections repository.
@Suppress("UNCHECKED_CAST")
suspend fun schoolsUpdater(result: List<*>, viewModel: NotificationsViewModel) {
    // Unchecked cast, so an element of the wrong type fails only when it is read as a School.
    viewModel.sectionsRepository.schoolsMutable.value = result as List<School>
}
