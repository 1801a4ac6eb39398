package model

/** The class stream's filter tabs. */
enum class StreamFilter {
    ALL_POSTS,
    ANNOUNCEMENTS,
    CLASSWORK,
}

/** What a stream post is about. */
enum class StreamKind {
    ANNOUNCEMENT,
    ASSIGNMENT,
    ASSESSMENT,
}

/**
 * One post of the class stream: an announcement, an assignment or an assessment, with its author
 * and date; assessments carry their points and question count, assignments whether they were
 * turned in. [PendingStreamUI] is an announcement the student has not seen yet.
 */
open class StreamUI(
    val id: String,
    val streamId: String,
    val kind: StreamKind,
    val authorName: String,
    val createdAt: String,
    val title: String,
    val content: String,
    val points: String = "",
    val maxPoints: String = "",
    val questionCount: String = "",
    val graded: Boolean = false,
    val turnedIn: Boolean = false,
) {
    override fun equals(other: Any?): Boolean =
        other is StreamUI && other.javaClass == javaClass && other.id == id && other.streamId == streamId &&
            other.kind == kind && other.title == title && other.content == content && other.createdAt == createdAt &&
            other.points == points && other.graded == graded && other.turnedIn == turnedIn

    override fun hashCode(): Int = streamId.hashCode() * 31 + id.hashCode()
}

/** An announcement not seen yet: shown like any post, and reported as seen once on screen. */
class PendingStreamUI(
    id: String,
    streamId: String,
    authorName: String,
    createdAt: String,
    title: String,
    content: String,
) : StreamUI(id, streamId, StreamKind.ANNOUNCEMENT, authorName, createdAt, title, content)

/** A pending announcement waiting to be reported as seen; [id] is its place in the list. */
data class PendingStream(val id: Int, val announcement: StreamUI)
