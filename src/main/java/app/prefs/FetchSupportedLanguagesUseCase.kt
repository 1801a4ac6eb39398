package app.prefs

import android.content.Context
import app.notifications.mapper.NotificationMapper
import app.settings.callbacks.LanguagesLoader
import language.LanguageItem

/** The languages the app supports, as its languages.json asset lists them (none when it cannot be read). */
class FetchSupportedLanguagesUseCase(private val context: Context, val mapper: NotificationMapper = NotificationMapper()) {

    suspend operator fun invoke(): List<LanguageItem> = LanguagesLoader(context, this) ?: emptyList()
}
