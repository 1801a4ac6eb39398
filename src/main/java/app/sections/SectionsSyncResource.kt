/*
 * Turns the secondary organizations that the API returns for the repository's school id into
 * SchoolEntity models, writes them to the database as school rows with their categories and
 * filters, and reads them back through the repository's mapper. The class keeps no state of its
 * own besides forceRefresh; the API, dao and mapper all come from the SectionsRepository it is
 * given. The overrides supply the fetch, convert, store and load steps, while the base class
 * decides when each one runs. Saving also adds a forms section and a home section to a school when
 * its flags ask for them.
 */
package app.sections

import app.query.model.CategoryItemEntity
import app.query.model.CategoryWithFilters
import app.query.model.EventsFilterSelectionEntity
import app.query.model.SchoolDbEntity
import app.query.model.SchoolWithCategories
import app.query.model.SchoolWithSections
import app.school.feed.AudioAttachmentViewHolder
import app.sections.model.CategoryItem
import app.sections.model.EventsFilterSelection
import app.sections.model.SchoolEntity
import app.sections.model.SectionType
import mathutils.orFalse
import mathutils.orZero
import com.branelor.organization.provider.repository.models.SecondaryOrgsResponse
import com.google.gson.Gson
import java.util.Locale
import kotlin.random.Random

/**
 * The type arguments match the overrides: SecondaryOrgsResponse? is what createCall returns and
 * processResponse reads, List<SchoolWithSections> is what loadFromDb emits and mapToModel reads,
 * and List<SchoolEntity> is the model. A forceRefresh of true makes shouldFetch ask for a fetch
 * even when schools are already stored.
 */
class SectionsSyncResource(
    private val repository: SectionsRepository,
    private val forceRefresh: Boolean
) : AudioAttachmentViewHolder<SecondaryOrgsResponse?, List<SchoolWithSections>, List<SchoolEntity>>() {

    /**
     * Uses the same mapper.toSchools conversion as the repository's observeSchools and getSchools,
     * so stored rows become the same models everywhere.
     */
    override fun mapToModel(data: List<SchoolWithSections>) = repository.mapper.toSchools(data)

    /**
     * Always asks for the organizations under the schoolId the repository was built with, not the
     * school the user has selected.
     */
    override suspend fun createCall() = repository.api.getSecondaryOrganizations(repository.schoolId)

    /**
     * A null response or a missing organization list gives no schools. Missing fields fall back to
     * zero, empty or false. Filters and sections are each sorted by position, and SETTINGS
     * sections are dropped. The forms flag comes from the parent organization, so
     * every school gets the same value.
     */
    override fun processResponse(response: SecondaryOrgsResponse?): List<SchoolEntity> =
        response?.secondaryOrganizations?.map { organization ->
            SchoolEntity(
                id = organization.id.orZero(),
                name = organization.name.orEmpty(),
                token = organization.token.orEmpty(),
                alias = organization.organizationAlias.orEmpty(),
                isHomeScreenEnabled = organization.settings?.mobileSettings?.isHomeScreenEnabled.orFalse(),
                isCombinedFeedEnabled = organization.settings?.mobileSettings?.isCombineedFeedEnabled.orFalse(),
                sections = organization.customSections?.map { section ->
                    CategoryItem(
                        id = section.id.orZero(),
                        name = section.name.orEmpty(),
                        icon = section.icon.orEmpty(),
                        filters = section.sectionFilters?.map { filter ->
                            EventsFilterSelection(
                                id = filter.id.orZero(),
                                name = filter.name.orEmpty(),
                                position = filter.position.orZero()
                            )
                        }.orEmpty().sortedBy { filter -> filter.position },
                        features = section.features.orEmpty(),
                        forms = section.links?.forms.orEmpty(),
                        // The section type comes from the first feature that a type lists
                        type = section.features?.firstOrNull().orEmpty().let { feature ->
                            repository.mapper.toSectionType(
                                repository.mapper.fromSectionType(
                                    SectionType.values().firstOrNull { sectionType -> sectionType.features.contains(feature) }
                                )
                            )
                        },
                        position = section.position.orZero()
                    )
                }?.filter { section -> section.type != SectionType.SETTINGS }
                    .orEmpty().sortedBy { section -> section.position },
                isFormsServiceEnabled = response?.parentOrganizationFeatureFlags?.formsServiceEnabled.orFalse(),
                position = (organization.position ?: 0).toInt(),
                appToggleName = organization.settings?.mobileSettings?.appToggleName.orEmpty(),
                appButtonText = organization.settings?.mobileSettings?.appButtonText.orEmpty(),
                logoUrl = organization.logoUrl.orEmpty()
            )
        }.orEmpty()

    /**
     * Emits raw stored rows; mapToModel turns them into SchoolEntity values.
     */
    override fun loadFromDb() = repository.db.observeSchools()

    /**
     * Fetches when no rows are stored or when forced. For example, two stored schools with
     * forceRefresh false give false, and an empty list gives true either way.
     */
    override fun shouldFetch(data: List<SchoolWithSections>?): Boolean {
        // Cleared on every call, whatever the result, so repository.shouldRefresh reads false
        // after the first check.
        repository.initialLoad = false
        return data.isNullOrEmpty() || forceRefresh
    }

    /**
     * Each school in item is written together with its sections, any added forms or home section,
     * and each section's filters. The stored rows supply two values that must survive a re-sync: a
     * school's active flag and its home section id.
     */
    override suspend fun saveCallResult(item: List<SchoolEntity>) {
        val db = repository.db
        val mapper = repository.mapper
        // Read before insertSchools so that the lookups below see the rows as they stood before
        // this save.
        val savedSchools = db.getSchools()
        db.insertSchools(
            item.mapIndexed { index, school ->
                val savedSchool = savedSchools.firstOrNull { it.school.id == school.id }
                // One SchoolWithCategories per school. Each section becomes a CategoryItemEntity
                // that carries the school id, its type as the mapper's stored form, and its
                // features as Gson JSON. Each of its filters becomes an
                // EventsFilterSelectionEntity that carries the section id.
                SchoolWithCategories(
                    SchoolDbEntity(
                        school.id,
                        school.name,
                        school.alias,
                        school.token,
                        // A stored school keeps its active flag; otherwise only the first one is active
                        savedSchool?.school?.isActive ?: (index == 0),
                        school.isHomeScreenEnabled,
                        school.isCombinedFeedEnabled,
                        school.position,
                        school.appButtonText,
                        school.appToggleName,
                        school.logoUrl
                    ),
                    school.sections.toMutableList().apply {
                        // The forms section goes one past the last section in the list. For
                        // example, sections at positions 0 to 3 put it at 4, and no sections at 0.
                        // Its id is random, so it changes on every save.
                        if (school.isFormsServiceEnabled) add(
                            CategoryItem(
                                id = Random.nextLong(),
                                name = "forms".replaceFirstChar { firstChar ->
                                    if (firstChar.isLowerCase()) firstChar.titlecase(Locale.getDefault()) else firstChar.toString()
                                },
                                icon = "forms_v2",
                                forms = "FORMS SECTION",
                                type = SectionType.FORMSV2,
                                position = (lastOrNull()?.position ?: -1) + 1
                            )
                        )

                        // Added after the forms section, so its -1 never feeds the forms position
                        // computed above, and -1 sorts it before sections at 0 or above. Its id is
                        // taken from the school's stored HOME category, which keeps it stable
                        // across saves. Only a school that has no stored home section gets a
                        // random id. The name becomes "Home" by title-casing the first character
                        // in the default locale.
                        if (school.isHomeScreenEnabled) add(
                            CategoryItem(
                                id = savedSchool?.categories
                                    ?.firstOrNull { it.category.type == mapper.fromSectionType(SectionType.HOME) }
                                    ?.category?.id ?: Random.nextLong(),
                                name = "home".replaceFirstChar { firstChar ->
                                    if (firstChar.isLowerCase()) firstChar.titlecase(Locale.getDefault()) else firstChar.toString()
                                },
                                icon = "home",
                                type = SectionType.HOME,
                                position = -1
                            )
                        )
                    }.map { section ->
                        CategoryWithFilters(
                            CategoryItemEntity(
                                section.id,
                                section.name,
                                section.icon,
                                section.forms,
                                mapper.fromSectionType(section.type),
                                Gson().toJson(section.features),
                                school.id,
                                section.position
                            ),
                            section.filters.map { filter ->
                                EventsFilterSelectionEntity(filter.id, filter.name, filter.position, section.id)
                            }
                        )
                    }
                )
            }
        )
    }
}
