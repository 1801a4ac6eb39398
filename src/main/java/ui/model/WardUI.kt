package ui.model

/** Ward shown in the UI, with display name and avatar. */
data class WardUI(
    val userId: String,
    val displayName: String,
    val avatarUrl: String,
)
