package com.branelor.media.staff.ui.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** A staff directory entry as the list and the detail sheet show it. */
@Parcelize
data class StaffMemberUI(
    val id: Long = 0L,
    val fullName: String = "",
    val first: String = "",
    val last: String = "",
    val department: String = "",
    val title: String = "",
    val phoneNumber: String = "",
    val email: String? = null,
    val link: String = "",
    val avatar: String = ""
) : Parcelable
