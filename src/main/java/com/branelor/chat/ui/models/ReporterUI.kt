/*
 * A report's reporter: names, a friendly id and the user and record ids, all defaulting empty.
 */
package com.branelor.chat.ui.models

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class ReporterUI(
    val firstName: String = "",
    val friendlyId: String = "",
    val id: String = "",
    val lastName: String = "",
    val userId: String = "",
) : Parcelable
