/*
 * Turns stored schools, with their categories and filters, into SchoolEntity models, and converts
 * section types to and from their stored names. It also maps a forms DTO to the form model.
 * Schools, their categories and each category's filters all come out sorted by position, and each
 * category's features are parsed from stored JSON.
 */
package app.common

import app.query.model.SchoolWithSections
import app.sections.model.CategoryItem
import app.sections.model.EventsFilterSelection
import app.sections.model.SchoolEntity
import app.sections.model.SectionType
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * Maps stored schools to the app's models, and section types to and from their stored names.
 */
class ResponseMapper {

    /**
     * The sorts are stable, so items with equal positions keep their stored order. Each filter's
     * id fills both the first and the last argument of EventsFilterSelection. A new Gson parses
     * each category's features, and a parse that yields null gives an empty list.
     */
    fun toSchools(schools: List<SchoolWithSections>): List<SchoolEntity> = schools.map { stored ->
        val school = stored.school
        SchoolEntity(
            id = school.id,
            name = school.name,
            token = school.token,
            alias = school.alias,
            isHomeScreenEnabled = school.isHomeScreenEnabled,
            isCombinedFeedEnabled = school.isCombinedFeedEnabled,
            sections = stored.categories.map { (category, filters) ->
                CategoryItem(
                    id = category.id,
                    name = category.name,
                    icon = category.icon,
                    filters = filters.map { EventsFilterSelection(it.id, it.name, it.position, it.id) }
                        .sortedBy { it.position },
                    features = Gson().fromJson<List<String>>(category.featuresJson, featuresType).orEmpty(),
                    forms = category.forms,
                    type = toSectionType(category.type),
                    position = category.position
                )
            }.sortedBy { it.position },
            position = school.position,
            appToggleName = school.appToggleName,
            appButtonText = school.appButtonText,
            logoUrl = school.logoUrl,
            isActive = school.isActive
        )
    }.sortedBy { it.position }

    /**
     * An unknown or null name gives null instead of throwing as valueOf would.
     */
    fun toSectionType(name: String?): SectionType? = SectionType.values().firstOrNull { it.name == name }

    /**
     * Null stays null, so toSectionType(fromSectionType(t)) gives t back for every t.
     */
    fun fromSectionType(type: SectionType?): String? = type?.name

    private companion object {
        /**
         * Built once, so Gson keeps the list's String element type despite erasure.
         */
        val featuresType = object : TypeToken<List<String>>() {}.type
    }

    /** A form of the forms service as the app shows it. */
    fun toFormV2(dto: com.branelor.media.formsv2.provider.repository.models.FormsResponseDTO) =
        com.branelor.media.formsv2.provider.domain.models.FormV2(
            id = dto.id.orEmpty(),
            uniqueId = dto.uniqueId.orEmpty(),
            name = dto.name.orEmpty(),
            description = dto.description,
            closeDate = dto.closeDate,
            formWhiteIcon = dto.icon?.whiteUrl,
            schoolAppMenuVisibility = dto.schoolAppMenuVisibility == true,
            status = dto.status,
            brandId = dto.brandId,
        )
}
