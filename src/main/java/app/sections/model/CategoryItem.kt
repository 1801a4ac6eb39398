package app.sections.model

/**
 * A section of a school as the menu and the screens show it. forms holds the forms link of the
 * section, or "FORMS SECTION" for the synthetic forms section (read as key).
 */
data class CategoryItem(
    val id: Long = 0,
    val name: String = "",
    val icon: String = "",
    val filters: List<EventsFilterSelection> = emptyList(),
    val features: List<String> = emptyList(),
    val forms: String = "",
    val type: SectionType? = null,
    val position: Int = 0,
    /** The section's banner image; the sections API and database give none yet, so it stays null. */
    val bannerUrl: String? = null
) {
    /** The section's details as the notifications feed reads them (bannerUrl). */
    val details: CategoryItem get() = this

    var lastSelectedFilterId: Long = 0
    var isSelected: Boolean = false

    val label: String get() = name
    val key: String get() = forms
    val sectionType: SectionType? get() = type
    val items: List<EventsFilterSelection> get() = filters

    /** The organization link of the section (its forms link), which the forms screen opens. */
    val primaryOrganization: String get() = forms
}
