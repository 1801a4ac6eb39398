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

    /** Stores [value] under [key]; null removes it, so readers get their default. */
    fun save(value: Int?, key: String) {
        preferences.edit().apply { if (value == null) remove(key) else putInt(key, value) }.apply()
    }

    fun save(value: Boolean?, key: String) {
        preferences.edit().apply { if (value == null) remove(key) else putBoolean(key, value) }.apply()
    }

    fun putBoolean(key: String, value: Boolean) {
        preferences.edit().putBoolean(key, value).apply()
    }

    fun getString(key: String, default: String?): String = preferences.getString(key, default) ?: ""

    fun putString(key: String, value: String?) = save(value, key)

    /** Clears every setting but the server URLs ([SERVER_URL_KEYS]), which outlive a sign-out. */
    fun clear() {
        preferences.edit().apply { (preferences.all.keys - SERVER_URL_KEYS).forEach(::remove) }.apply()
    }

    /** Whether the user accepted the terms of use on this device. */
    val isTermsAccepted: Boolean get() = preferences.getBoolean(KEY_TERMS_ACCEPTED, false)

    fun clearTermsOfUseData() {
        preferences.edit().remove(KEY_TERMS_ACCEPTED).apply()
    }

    fun acceptTerms() = putBoolean(KEY_TERMS_ACCEPTED, true)

    /** Writes the terms state to disk now rather than in the background. */
    fun saveTermsOfUseData() {
        preferences.edit().commit()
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
        const val KEY_TERMS_ACCEPTED = "terms_of_use_accepted"
        const val KEY_HAS_NOTIFICATION_GROUPS = "has_notification_groups"
        const val DEFAULT_BASE_URL = "https://platform.example/api/"
        val SERVER_URL_KEYS = setOf("auth_url", KEY_BASE_URL, "chat_url", "graphql_websockets_url", "ws_chat_url", "badges_url")
    }
}
