package classwork

import app.classwork.ClassworkItemUI
import com.branelor.rooms.streams.provider.domain.StreamFilter
import streammapper.StreamRepository
import submissions.formatServiceDate
import submissions.formatServiceTime

/** One page of classwork rows and the token of the next page ("" after the last). */
data class ClassworkPage(val items: List<ClassworkItemUI>, val nextPageToken: String)

/** The classwork (assignments) of the selected class, a page at a time, for the created/submitted tabs. */
class ClassworkRepository(private val streamRepository: StreamRepository) {

    /** Which tab's assignments the next pages hold; read when a page is loaded. */
    @Volatile
    var filter: StreamFilter = StreamFilter.FILTER_CREATED

    suspend fun loadPage(pageToken: String, pageSize: Int): ClassworkPage {
        val page = streamRepository.getClasswork(filter, pageToken, pageSize)
        val items = page.assignments.orEmpty().map { assignment ->
            ClassworkItemUI(
                id = assignment.id,
                title = assignment.title,
                dueDate = formatServiceDate(assignment.dueAt),
                dueTime = formatServiceTime(assignment.dueAt),
                points = assignment.maxPoints.ifEmpty { assignment.points },
                turnedIn = assignment.submission.turnedIn,
                grade = assignment.submission.grade,
            )
        }
        return ClassworkPage(items, page.nextPageToken.orEmpty())
    }
}
