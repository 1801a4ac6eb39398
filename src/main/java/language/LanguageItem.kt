package language

import com.branelor.core.ui.models.IdName

/** A language the app can ask the school's services in: its name and its code ("en", "es", ...). */
data class LanguageItem(val language: String, val code: String) : IdName(language, code.hashCode().toLong()) {
    val displayName: String get() = language
}
