/*
 * Gson models of one page of a staff directory: the member list plus the paging meta. Every field
 * is nullable with a null default, so a missing key leaves null and readers must handle absent
 * members, names or links. @Keep keeps these classes and their fields through shrinking.
 */
package com.branelor.media.staff.provider.repository.models

import androidx.annotation.Keep
import com.branelor.api.models.MetaResponse
import com.google.gson.annotations.SerializedName

/** One page of a staff section's directory. */
@Keep
data class StaffMembersResponse(
    @SerializedName("staff_members") val staffMembers: List<StaffMemberResponse>? = null,
    @SerializedName("meta") val meta: MetaResponse? = null
)

/**
 * One directory entry. Even id is a nullable boxed Long, so an entry can arrive without one.
 */
@Keep
data class StaffMemberResponse(
    @SerializedName("id") val id: Long? = null,
    @SerializedName("first_name") val firstName: String? = null,
    @SerializedName("last_name") val lastName: String? = null,
    @SerializedName("department") val department: String? = null,
    @SerializedName("title") val title: String? = null,
    @SerializedName("phone_number") val phoneNumber: String? = null,
    @SerializedName("email") val email: String? = null,
    @SerializedName("link") val link: String? = null,
    @SerializedName("avatar") val avatar: String? = null
)
