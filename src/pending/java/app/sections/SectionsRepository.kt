package app.sections

import androidx.core.content.edit
import app.api.OrganizationAPI
import app.mapper.EnumCompanion
import app.query.DaggerComponent
import app.sections.model.CategoryItem
import app.sections.model.SchoolEntity
import app.sections.model.SectionType
import app.state.LoggingInterceptor
import app.state.RoomsRequestInterceptor
import app.util.SharedPreferencesManager
import app.util.orZero
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map

class SectionsRepository(
    val api: OrganizationAPI,
    val db: DaggerComponent,
    val mapper: EnumCompanion,
    private val interceptor: LoggingInterceptor,
    private val preferences: SharedPreferencesManager,
    private val roomsRequestInterceptor: RoomsRequestInterceptor,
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

    suspend fun setSchoolActive(id: Long, isActive: Boolean) {
        if (isActive) db.activateSchool(id) else db.deactivateSchool(id)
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
            _currentSchoolToken.value = school.appButtonText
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
}
