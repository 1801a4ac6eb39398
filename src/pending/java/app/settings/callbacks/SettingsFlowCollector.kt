/*
 * Collects settingsFlow with an effect built from the holder's language, which is read once
 * beforehand.
 */
package app.settings.callbacks

import com.branelor.media.settings.ui.SettingsViewModel

suspend fun settingsFlowCollector(viewModel: SettingsViewModel, settingsHolder: SettingsHolder) {
    viewModel.settingsFlow.collect(LanguageChangeEffect(settingsHolder.language))
}
