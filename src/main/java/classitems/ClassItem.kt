package classitems

import classmodel.ClassSettings

/** A class the user belongs to, with the settings fetched when it is selected. */
data class ClassItem(
    val id: String = "",
    val name: String = "",
    val settings: ClassSettings = ClassSettings(),
)
