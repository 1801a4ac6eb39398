package com.branelor.chat.ui.models

import android.graphics.Color
import android.os.Parcelable
import androidx.databinding.ObservableBoolean
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize

/**
 * A person one can write to (or who wrote a message). [role] is the label's string resource;
 * [wards] a comma list. The avatar placeholder's colours follow the user, so one person keeps them.
 */
@Parcelize
data class RecipientUI(
    val id: String = "",
    val userId: String = "",
    val firstName: String = "",
    val lastName: String = "",
    val avatarUrl: String = "",
    val email: String = "",
    val role: Int = 0,
    val wards: String = "",
) : Parcelable {
    val fullName: String get() = "$firstName $lastName".trim()

    @IgnoredOnParcel
    val isSelected = ObservableBoolean(false)

    val placeHolderBackgroundColor: Int get() = PLACEHOLDER_COLORS[Math.floorMod(userId.hashCode(), PLACEHOLDER_COLORS.size)]

    val placeHolderFontColor: Int get() = Color.WHITE

    private companion object {
        val PLACEHOLDER_COLORS = intArrayOf(
            Color.rgb(0x5E, 0x35, 0xB1), Color.rgb(0x00, 0x79, 0x6B), Color.rgb(0xC6, 0x28, 0x28),
            Color.rgb(0x15, 0x65, 0xC0), Color.rgb(0xEF, 0x6C, 0x00), Color.rgb(0x2E, 0x7D, 0x32),
        )
    }
}
