package app.sections

/** A school of the schools sheet; isSelected marks it chosen for the menu (subscribed). */
data class Schools(val id: Long, val name: String, var isSelected: Boolean)
