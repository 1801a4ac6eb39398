package app.badges

/** Unread counts of one class: new stream posts, new classwork and unread messages. */
data class ClassBadge(
    val classId: String,
    val stream: Int = 0,
    val classwork: Int = 0,
    val messages: Int = 0
) {
    val total: Int get() = stream + classwork + messages

    /** This badge with the count of [type] ("stream", "classwork", "messages") seen. */
    fun cleared(type: String): ClassBadge = when (type) {
        TYPE_STREAM -> copy(stream = 0)
        TYPE_CLASSWORK -> copy(classwork = 0)
        TYPE_MESSAGES -> copy(messages = 0)
        else -> this
    }

    companion object {
        const val TYPE_STREAM = "stream"
        const val TYPE_CLASSWORK = "classwork"
        const val TYPE_MESSAGES = "messages"
    }
}
