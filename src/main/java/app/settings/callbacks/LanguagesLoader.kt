/*
 * Reads the bundled languages.json asset, decodes it as UTF-8 and parses it with Gson into a
 * LanguagesDTO. Each DTO entry becomes a LanguageItem holding its language and code. An
 * IOException while opening or reading the asset leaves the result null, so callers must handle a
 * null list.
 */
package app.settings.callbacks

import android.content.Context
import app.prefs.FetchSupportedLanguagesUseCase as SectionItemBinding
import com.branelor.media.settings.ui.LanguagesDTO
import com.google.gson.Gson
import java.io.IOException
import java.nio.charset.StandardCharsets
import java.util.ArrayList
import language.LanguageItem
import app.notifications.mapper.NotificationMapper

suspend fun LanguagesLoader(context: Context, settingsHolder: SectionItemBinding): ArrayList<LanguageItem>? {
    var languages: ArrayList<LanguageItem>? = null
    try {
        val inputStream = context.assets.open("languages.json")
        val size = inputStream.available()
        val buffer = ByteArray(size)
        inputStream.read(buffer)
        inputStream.close()

        val json = String(buffer, StandardCharsets.UTF_8)
        val gson = Gson()
        val languagesDTO = gson.fromJson(json, LanguagesDTO::class.java) as LanguagesDTO
        val sectionItemBinding = settingsHolder.mapper as NotificationMapper

        // The mapped list keeps the JSON order, and an empty languages array gives an empty,
        // non-null list.
        languages = ArrayList(languagesDTO.languages.map {
            LanguageItem(it.language, it.code)
        })
    } catch (e: IOException) {
        e.printStackTrace()
    }
    return languages
}
