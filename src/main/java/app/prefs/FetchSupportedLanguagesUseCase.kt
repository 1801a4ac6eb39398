package app.prefs

import android.content.Context
import com.branelor.media.settings.ui.LanguagesDTO
import com.google.gson.Gson
import language.LanguageItem

/** The languages the app supports, as its languages.json asset lists them. */
class FetchSupportedLanguagesUseCase(private val context: Context) {

    suspend operator fun invoke(): List<LanguageItem> {
        val json = context.assets.open("languages.json").use { it.readBytes().toString(Charsets.UTF_8) }
        return Gson().fromJson(json, LanguagesDTO::class.java).languages.map { LanguageItem(it.language, it.code) }
    }
}
