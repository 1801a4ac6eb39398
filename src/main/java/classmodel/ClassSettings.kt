package classmodel

/** Which parts of a class its teacher has turned on. */
data class ClassSettings(
    val isDocumentsEnabled: Boolean = false,
    val isMessagesEnabled: Boolean = false,
    val isClassInfoEnabled: Boolean = false,
    val isAnnouncementsEnabled: Boolean = false,
    val isClassworkEnabled: Boolean = false,
    val isClassBehaviorEnabled: Boolean = false,
)
