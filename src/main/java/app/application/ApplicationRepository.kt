package app.application

import app.application.api.ApplicationAPI
import app.coroutines.DispatcherProviderImpl
import app.db.dao.ApplicationDao
import app.prefs.SharedPreferencesManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.withContext

/**
 * The selected school's app (the screens' SchoolAppRepository): stored, followed for the app's
 * life in [appScope], fetched whenever another school is selected and refreshed on request.
 */
class ApplicationRepository(
    private val api: ApplicationAPI,
    private val dao: ApplicationDao,
    private val mapper: ApplicationMapper,
    private val sharedPreferences: SharedPreferencesManager,
    private val dispatchers: DispatcherProviderImpl,
    appScope: CoroutineScope,
    selectedSchoolId: Flow<Long>
) {

    init {
        selectedSchoolId.filter { it != 0L }.distinctUntilChanged().onEach { refreshSchoolApp() }.launchIn(appScope)
    }

    /** The stored school app; null until one was fetched. */
    val schoolApp: StateFlow<SchoolApp?> = dao.observe()
        .map { entity -> entity?.let(mapper::toSchoolApp) }
        .stateIn(appScope, SharingStarted.Eagerly, null)

    /** Fetches the school app and stores it; null when the platform could not answer. */
    suspend fun refreshSchoolApp(): SchoolApp? = withContext(dispatchers.io) {
        val response = runCatching { api.getApplication() }.getOrNull()
        val body = response?.body()
        if (response == null || !response.isSuccessful || body == null) return@withContext null
        val entity = mapper.toEntity(body)
        dao.save(entity)
        sharedPreferences.putString(KEY_SCHOOL_APP_ID, entity.id.toString())
        mapper.toSchoolApp(entity)
    }

    private companion object {
        const val KEY_SCHOOL_APP_ID = "school_app_id"
    }

    private val notNowState by lazy { kotlinx.coroutines.flow.MutableStateFlow(load("not_now_notifications")) }

    /** Whether the user put the notification prompt off ("not now"); the feed screens follow it. */
    val schoolAppState: StateFlow<Boolean> get() = notNowState

    /** App-state flags of the school app (e.g. "not_now_notifications"), kept in the preferences. */
    fun save(key: String, value: Boolean) {
        sharedPreferences.putBoolean(key, value)
        if (key == "not_now_notifications") notNowState.value = value
    }

    fun load(key: String): Boolean = sharedPreferences.preferences.getBoolean(key, false)

    /** The school app the settings screens read (its language). */
    val currentSchool: StateFlow<SchoolApp?> get() = schoolApp

    /** Fetches the school app again: its data, or an error when the server does not answer. */
    fun refreshSelectedSchool(): kotlinx.coroutines.flow.Flow<mathutils.Result<*>> = kotlinx.coroutines.flow.flow {
        emit(refreshSchoolApp()?.let { mathutils.ResourceSuccess(it) } ?: mathutils.ResourceError(com.branelor.wmrhsd.R.string.something_went_wrong_try_again))
    }
}
