package app.sections.model

/**
 * A school (secondary organization) with its sections, as stored by the sections sync.
 */
data class SchoolEntity(
    val id: Long = 0,
    val name: String = "",
    val token: String = "",
    val alias: String = "",
    val isHomeScreenEnabled: Boolean = false,
    val isCombinedFeedEnabled: Boolean = false,
    val sections: List<CategoryItem> = emptyList(),
    val isFormsServiceEnabled: Boolean = false,
    val position: Int = 0,
    val appToggleName: String = "",
    val appButtonText: String = "",
    val logoUrl: String = "",
    val isActive: Boolean = false
) {
    var isSelected: Boolean = isActive

    val schoolId: Long get() = id

    /** The school sends push notifications: it has a notifications section. */
    val isNotificationsEnabled: Boolean get() = sections.any { it.type == SectionType.NOTIFICATIONS }

    /** The school's details as the notifications feed reads them (name, ...). */
    val details: SchoolEntity get() = this
}
