/*
 * Turns rooms user and ward DTOs into SchoolProfile values, building the full name and initials
 * from whichever name parts are present.
 */
package app.rooms.mapper

import com.branelor.classes.menu.WardDTO
import com.branelor.rooms.info.provider.repository.models.RoomsInfoDTO
import profilemodels.SchoolProfile

/** Maps the rooms service's user and ward DTOs to the profile the menus show. */
class RoomsInfoMapper {

    fun toProfile(dto: RoomsInfoDTO): SchoolProfile {
        // Null parts are dropped and the result is trimmed, so a user with only a last name gets
        // that name alone.
        val name = listOfNotNull(dto.firstName, dto.lastName).joinToString(" ").trim()
        return SchoolProfile(
            id = dto.userId.orEmpty(),
            userName = name,
            nameInitials = initialsOf(dto.firstName, dto.lastName),
            imageUrl = dto.avatarUrl,
            subtitle = dto.email.orEmpty(),
            email = dto.email.orEmpty(),
            districtId = dto.districtId.orEmpty(),
            entityType = dto.entityType.orEmpty(),
        )
    }

    /**
     * Wards are always typed as students and get no email, subtitle or district here.
     */
    fun toProfile(ward: WardDTO): SchoolProfile = SchoolProfile(
        id = ward.userId.orEmpty(),
        userName = listOfNotNull(ward.firstName, ward.lastName).joinToString(" ").trim(),
        nameInitials = initialsOf(ward.firstName, ward.lastName),
        imageUrl = ward.avatarUrl,
        entityType = SchoolProfile.STUDENT,
    )

    /**
     * Takes the first letter of each present part after trimming and uppercases it. " ana " and
     * null give "A", and blank parts add nothing.
     */
    private fun initialsOf(firstName: String?, lastName: String?): String =
        listOfNotNull(firstName, lastName).mapNotNull { it.trim().firstOrNull()?.uppercaseChar() }.joinToString("")
}
