package wards

/** A guardian's ward in the rooms menu's ward selector. */
data class WardItem(
    val id: String,
    val isSelected: Boolean,
    val pictureUrl: String?,
    val nameInitials: String,
    val name: String,
)
