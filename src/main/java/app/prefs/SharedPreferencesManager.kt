package app.prefs

import android.content.Context
import android.content.SharedPreferences

/**
 * The app's settings store: the default preferences of the application, shared by every screen.
 * The server URLs the app talks to are read from here, so a test or the launcher can point them
 * at another server.
 */
class SharedPreferencesManager(context: Context) {

    val preferences: SharedPreferences =
        context.getSharedPreferences(context.packageName + "_preferences", Context.MODE_PRIVATE)

    val sharedPreferences: SharedPreferences get() = preferences

    fun get(key: String, default: String?): String? = preferences.getString(key, default)

    fun save(value: String?, key: String) {
        preferences.edit().putString(key, value).apply()
    }

    fun putBoolean(key: String, value: Boolean) {
        preferences.edit().putBoolean(key, value).apply()
    }

    /** The school platform API; "base_url" overrides the default. */
    fun getBaseUrl(): String = get(KEY_BASE_URL, null)?.takeIf { it.isNotEmpty() } ?: DEFAULT_BASE_URL

    var language: String?
        get() = preferences.getString(KEY_LANGUAGE, null)
        set(value) = save(value, KEY_LANGUAGE)

    var hasNotificationGroups: Boolean
        get() = preferences.getBoolean(KEY_HAS_NOTIFICATION_GROUPS, false)
        set(value) = putBoolean(KEY_HAS_NOTIFICATION_GROUPS, value)

    companion object {
        const val KEY_BASE_URL = "base_url"
        const val KEY_LANGUAGE = "language"
        const val KEY_HAS_NOTIFICATION_GROUPS = "has_notification_groups"
        const val DEFAULT_BASE_URL = "https://platform.example/api/"
    }
}
