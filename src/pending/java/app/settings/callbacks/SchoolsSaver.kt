/*
 * Publishes the given sections as the repository's schools list.
 */
package app.settings.callbacks

import com.branelor.media.settings.ui.SettingsViewModel

internal fun SettingsViewModel.saveSchools(it: List<Section>) {
    sectionsRepository.schoolsMutable.value = it
}
