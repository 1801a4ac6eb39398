package app.badges

/** Where the classes' unread counts come from, and where seen badges are reported. */
interface BadgesDataSource {
    /** The current counts of every class of the signed-in user. */
    suspend fun fetchBadges(): List<ClassBadge>

    /** Reports the [type] badge of [classId] seen (every class of the user when null, for [role]). */
    suspend fun markSeen(classId: String?, type: String, role: String?)

    /** Starts receiving count changes as they happen; [onChange] gets the full new list. */
    fun subscribe(onChange: (List<ClassBadge>) -> Unit)

    /** Stops receiving count changes. */
    fun unsubscribe()
}
