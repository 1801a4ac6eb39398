package app.sections

import androidx.core.content.edit
import app.common.ResponseMapper
import app.db.dao.OrganizationDao
import app.interceptors.SectionsRequestInterceptor
import app.organization.api.OrganizationAPI
import app.sections.model.CategoryItem
import app.sections.model.SchoolEntity
import app.sections.model.SectionType
import app.prefs.SharedPreferencesManager
import kotlinx.coroutines.flow.Flow
import mathutils.LoadingState
import mathutils.Result
import mathutils.orZero
import okhttp3.Interceptor
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map

class SectionsRepository(
    val api: OrganizationAPI,
    val db: OrganizationDao,
    val mapper: ResponseMapper,
    private val interceptor: SectionsRequestInterceptor,
    private val preferences: SharedPreferencesManager,
    private val roomsRequestInterceptor: Interceptor,
    val schoolId: Long
) {

    /**
     * SectionsSyncResource.shouldFetch sets this to false.
     */
    var initialLoad = true

    private val _loading = MutableStateFlow(true)
    val loading: StateFlow<Boolean> = _loading

    private val _refreshing = MutableStateFlow(true)
    val refreshing: StateFlow<Boolean> = _refreshing

    private val _currentSchool = MutableStateFlow(SchoolEntity())
    val currentSchool: StateFlow<SchoolEntity> = _currentSchool

    private val _selectedSchool = MutableStateFlow(SchoolEntity())
    val selectedSchool: StateFlow<SchoolEntity> = _selectedSchool

    private val _currentSection = MutableStateFlow<CategoryItem?>(CategoryItem())
    val currentSection: StateFlow<CategoryItem?> = _currentSection

    private val _schools = MutableStateFlow(emptyList<SchoolEntity>())
    val schools: StateFlow<List<SchoolEntity>> = _schools

    private val _busy = MutableStateFlow(false)
    val busy: StateFlow<Boolean> = _busy

    private val _currentSchoolToken = MutableStateFlow("")
    val currentSchoolToken: StateFlow<String> = _currentSchoolToken

    /**
     * An unknown id falls back to the first school, but the requested id is still saved as the
     * default. With no schools, first() throws.
     */
    fun setDefaultSchool(schoolId: Long) {
        _currentSchool.value = _schools.value.find { it.id == schoolId } ?: _schools.value.first()
        preferences.sharedPreferences.edit {
            putLong("default_school_id", schoolId)
        }
    }

    fun setDefaultOrganizationId(schoolId: Long) = setDefaultSchool(schoolId)

    /** Turns the school on or off among the user's schools ("my schools"). */
    suspend fun selectSchool(schoolId: Long, isActive: Boolean) = setSchoolActive(schoolId, isActive)

    suspend fun setSchoolActive(id: Long, isActive: Boolean) {
        if (isActive) db.activateSchool(id) else db.deactivateSchool(id)
        _schools.value = _schools.value.map { if (it.id == id) it.copy(isActive = isActive) else it }
    }

    /**
     * This throws when the id is not among schools. It also throws when the school has no sections
     * and none matches the current type.
     */
    fun selectSchool(schoolId: Long) {
        schools.value.first { it.id == schoolId }.let { school ->
            interceptor.schoolId = "$schoolId"
            interceptor.setCurrentSchoolToken(school.token)
            // This must be set before selectSection, which looks the section up in selectedSchool.
            _selectedSchool.value = school
            // Stay on a section of the same type if the new school has one
            val currentSection = _currentSection.value
            selectSection(
                (school.sections.find { it.type == currentSection?.type } ?: school.sections.first()).id
            )
            _currentSchoolToken.value = school.token
            _organizationName.value = school.name
            _canToggleRooms.value = school.appToggleName.isNotEmpty()
        }
    }

    fun observeSchools() = db.observeSchools().map { schools -> mapper.toSchools(schools) }

    fun selectSection(
        id: Long,
        lastSelectedFilterId: Long? = null,
        type: SectionType? = null
    ) {
        interceptor.sectionId = "$id"
        // Without a type, an unknown id leaves no current section. With a type, a missing match
        // throws. Only the typed path sets lastSelectedFilterId, storing null as zero. It changes
        // the item held in the selected school's section list.
        _currentSection.value = if (type == null) selectedSchool.value.sections.find {
            it.id == id
        } else selectedSchool.value.sections.first {
            it.id == id && it.type == type
        }.also {
            it?.lastSelectedFilterId = lastSelectedFilterId.orZero()
        }
    }

    /** The same state as flows, under the names the screens use. */
    val selectedSchoolFlow: StateFlow<SchoolEntity> get() = selectedSchool
    val currentSectionFlow: StateFlow<CategoryItem?> get() = currentSection
    val schoolsFlow: StateFlow<List<SchoolEntity>> get() = schools
    val organization: StateFlow<SchoolEntity> get() = selectedSchool
    val currentOrganization: StateFlow<SchoolEntity> get() = selectedSchool
    val category: StateFlow<SchoolEntity> get() = selectedSchool
    val categoryItem: StateFlow<CategoryItem?> get() = currentSection

    fun getSelectedSchool(): SchoolEntity = selectedSchool.value
    fun getSelectedSection(): StateFlow<CategoryItem?> = currentSection
    @JvmName("currentSectionState")
    fun getCurrentSection(): StateFlow<CategoryItem?> = currentSection
    fun getCurrentSectionFlow(): Flow<CategoryItem?> = currentSection

    private val _organizationName = MutableStateFlow("")
    val organizationName: StateFlow<String> = _organizationName

    /** True when the selected school offers a switch to another app view (its toggle name). */
    private val _canToggleRooms = MutableStateFlow(false)
    val canToggleRooms: StateFlow<Boolean> = _canToggleRooms

    fun observeOrganization(): Flow<SchoolEntity> = selectedSchool

    fun observeSelectedOrganization(): Flow<SchoolEntity> = selectedSchool

    /** Stored schools; empty until the first sync has saved some. */
    suspend fun getSchools(): List<SchoolEntity> = mapper.toSchools(db.getSchools())

    /** A sync fetches from the API on the first load only; later loads reuse what is stored. */
    val shouldRefresh: Boolean get() = initialLoad

    /**
     * Takes one result of a sync: keeps the schools, and selects the default school (or the one
     * already selected) so that the screens get a school and a section.
     */
    fun saveOrganization(result: Result<List<SchoolEntity>?>) {
        _loading.value = result is LoadingState
        _refreshing.value = result is LoadingState
        val schools = result.data ?: return
        if (schools.isEmpty()) return
        _schools.value = schools
        val defaultId = preferences.sharedPreferences.getLong("default_school_id", schools.first().id)
        _currentSchool.value = schools.find { it.id == defaultId } ?: schools.first()
        val selectedId = _selectedSchool.value.id.takeIf { id -> schools.any { it.id == id } }
            ?: _currentSchool.value.id
        selectSchool(selectedId)
    }

    /** Whether the account has the school's media side and its rooms side (MainActivityViewModel sets them). */
    val mediaEnabled = MutableStateFlow(true)
    val roomsEnabled = MutableStateFlow(false)

    val sharedPreferencesManager: SharedPreferencesManager get() = preferences
    val organizations: StateFlow<List<SchoolEntity>> get() = schools

    /** The school whose settings apply: the selected one. */
    val policy: Flow<SchoolEntity?> get() = selectedSchool

    // The settings screen's reads
    val isLoading: StateFlow<Boolean> get() = loading
    val isNotificationsLoading: StateFlow<Boolean> get() = loading
    /** The school whose name and logo the settings screen shows at its top. */
    val themeSettings: StateFlow<SchoolEntity> get() = selectedSchool

    /** The user's "unlock with biometrics" choice, kept on this device. */
    val biometricsState: StateFlow<Boolean?> by lazy {
        MutableStateFlow<Boolean?>(preferences.preferences.getBoolean("biometrics_enabled", false))
    }

    fun getBiometricsState(enabled: Boolean): Boolean = enabled
}
