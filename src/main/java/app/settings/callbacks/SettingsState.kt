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

/** The user picked [item] in the language sheet. */
data class LanguageChangedEvent(val item: LanguageItem)

/** The screen applies [language] to the whole app. */
data class LanguageChangeEffect(val language: LanguageItem)

/** Saves the "my schools" choice: the chosen schools become active, the others not. */
fun SaveSchoolsTask(
    model: com.branelor.media.settings.ui.SettingsViewModel,
    schools: List<*>
): suspend kotlinx.coroutines.CoroutineScope.() -> Unit = { notificationChannelSync(model, schools) }

/** The notification settings open the time-zone list with the user's [timeZone]. */
data class OpenTimezonesEvent(val timeZone: String?)

/** The permission dialog's accept: mode 0 asks for [permission], mode 1 opens the system's notification settings. */
class PermissionRequestAction(
    private val fragment: com.branelor.media.settings.ui.NotificationsSettingsFragment,
    private val permission: String,
    private val mode: Int
) : () -> Unit {
    override fun invoke() {
        if (mode == 0) fragment.permissionLauncher.launch(permission) else fragment.openNotificationSettings()
    }
}
