package app.prefs

import android.content.Context
import android.content.SharedPreferences
import flagclient.FlagClient

/**
 * Feature flags. The flag service's answers are kept as booleans in the app's preferences (the
 * login settings write `flagged_messages`, `enabled_behavior`, ...); a flag never set is off.
 */
class FlagManager(context: Context) {

    val preferences: SharedPreferences =
        context.getSharedPreferences(context.packageName + "_preferences", Context.MODE_PRIVATE)

    /** The flag service's client; null while no flag SDK runs (none is served here), so sign-in skips identifying the user. */
    var client: FlagClient? = null

    fun isEnabled(flag: String): Boolean = preferences.getBoolean(flag, false)

    fun isTranslationEnabled(): Boolean = isEnabled(TRANSLATION_FLAG)

    companion object {
        const val TRANSLATION_FLAG = "rooms-messages-translation"
    }
}
