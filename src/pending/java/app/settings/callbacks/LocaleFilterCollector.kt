/*
 * Emits a settings state holding the stored language that matches the app's current locale.
 */
package app.settings.callbacks

import androidx.appcompat.app.AppCompatDelegate
import com.branelor.media.settings.ui.SettingsViewModel
import java.util.Locale
import models.Language

suspend fun localeFilterCollector(viewModel: SettingsViewModel) {
    val localeList = AppCompatDelegate.getApplicationLocales()
    val settingsHolder = viewModel.prefs
    val languages = settingsHolder.loadLanguages()
    // With no application locales, index 0 gives null and the device default language is used
    // instead. With no stored languages or no match, the language is null.
    val language: Language?
    language = languages?.firstOrNull { lang ->
        lang.code == (localeList[0]?.language ?: Locale.getDefault().language)
    }
    val isEnabled = (viewModel.settingsState.value as SettingsUiState).enabled
    val state = SettingsUiState(isEnabled, language, languages)
    viewModel.localeFlow.emit(state)
}
