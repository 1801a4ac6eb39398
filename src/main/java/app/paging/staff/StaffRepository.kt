package app.paging.staff

import com.branelor.media.staff.ui.model.StaffMemberUI
import mappers.StaffMemberMapper
import staff.StaffApi

/** Reads pages of the staff directory; a page past the last one comes back empty. */
class StaffRepository(val api: StaffApi, val mapper: StaffMemberMapper) {

    /** The members of one page, and whether more pages follow. */
    suspend fun fetchStaff(filterId: Long?, query: String?, page: Int, pageSize: Int): Pair<List<StaffMemberUI>, Boolean> {
        val response = api.fetchStaffMembers(filterId, query?.takeIf { it.isNotBlank() }, page, pageSize)
        val body = response.body()
        if (!response.isSuccessful || body == null) error("Staff page $page failed: ${response.code()}")
        val items = body.staffMembers.orEmpty().map(mapper::toStaffMemberUI)
        val totalPages = body.meta?.totalPages
        return items to (items.isNotEmpty() && (totalPages == null || page < totalPages))
    }
}
