package app.chat

/** What came of removing the user's report of a message. */
sealed interface FlagRemovalState

/** The report of [messageId] was removed. */
data class FlagRemoved(val messageId: String) : FlagRemovalState

/** Nothing to tell (NONE), or the removal failed (FAILED). */
enum class FlagRemovalStatus : FlagRemovalState { NONE, FAILED }
