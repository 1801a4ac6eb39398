/*
 * Converts a staff directory response into the staff UI model. Missing fields default to "" or 0,
 * while email stays nullable.
 */
package mappers

import com.branelor.media.staff.provider.repository.models.StaffMemberResponse
import com.branelor.media.staff.ui.model.StaffMemberUI

/** Maps staff directory entries to what the staff screens show. */
class StaffMemberMapper {

    fun toStaffMemberUI(response: StaffMemberResponse): StaffMemberUI {
        val first = response.firstName.orEmpty()
        val last = response.lastName.orEmpty()
        // The full name joins only the non-blank parts, so first name "Ann" with no last name
        // gives "Ann" without a trailing space.
        return StaffMemberUI(
            id = response.id ?: 0L,
            fullName = listOf(first, last).filter { it.isNotBlank() }.joinToString(" "),
            first = first,
            last = last,
            department = response.department.orEmpty(),
            title = response.title.orEmpty(),
            phoneNumber = response.phoneNumber.orEmpty(),
            email = response.email,
            link = response.link.orEmpty(),
            avatar = response.avatar.orEmpty()
        )
    }
}
