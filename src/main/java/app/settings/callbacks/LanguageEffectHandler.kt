/*
 * Applies a language change effect by setting the app-wide locale list from the language's tag
 * code and showing its display name in the settings row.
 */
package app.settings.callbacks

import androidx.appcompat.app.AppCompatDelegate
import androidx.core.os.LocaleListCompat
import com.branelor.media.settings.ui.SettingsFragment

internal fun SettingsFragment.handleLanguageEffect(effect: LanguageChangeEffect?) {
    // A null effect is ignored, so neither the locale nor the label changes.
    if (effect is LanguageChangeEffect) {
        val appLocale: LocaleListCompat =
            LocaleListCompat.forLanguageTags(effect.language.code)
        AppCompatDelegate.setApplicationLocales(appLocale)
        binding.languageValue.text = effect.language.displayName
    }
}
