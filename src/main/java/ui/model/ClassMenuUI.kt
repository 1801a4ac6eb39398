package ui.model

/** One checkable class entry in a menu, with a badge count. */
data class ClassMenuUI(
    val classId: String,
    val className: String,
    val badgeCount: Int,
    val isChecked: Boolean = false,
)
