package app.settings.callbacks

import language.LanguageItem

/** The settings screen's state: busy while the supported languages load, the current language and the list. */
data class SettingsViewState(
    val isBusy: Boolean,
    val selectedLanguage: LanguageItem?,
    val languages: List<LanguageItem>?
)

/** The user chose [language] for the app's requests. */
data class SettingsAction(val language: LanguageItem)
