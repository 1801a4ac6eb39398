/*
 * Parcelable teacher record for the submission screens, with a display name built from its two
 * name parts.
 */
package com.branelor.submit.assignment

import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.parcelize.Parcelize

@Keep
@Parcelize
data class TeacherUI(
    val id: String = "",
    val firstName: String = "",
    val lastName: String = "",
    val avatarUrl: String = "",
    val userId: String = "",
) : Parcelable {

    /**
     * Joined by one space, so an empty firstName with lastName "Smith" gives " Smith".
     */
    val fullName: String
        get() = "$firstName $lastName"
}
