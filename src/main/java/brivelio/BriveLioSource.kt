/*
 * Loads stream posts from a StreamRepository page by page and turns each page into feed items.
 * loadPageFlow picks a page request from listType, and parseItems converts the returned StreamList
 * into assessment, assignment or announcement items with an author, formatted dates and
 * attachments. wrapItems then rewrites attachment urls for announcements and assignments.
 * getNextKey and getItemPosition pass the page token and total count of the same StreamList to the
 * KeyedDataSource base.
 */
package brivelio

import com.branelor.attachments.provider.domain.Attachment as Attachment2
import app.base.DateFormatSettings
import app.base.formatDateOrEmpty
import app.base.isInPast
import app.base.parseUtcDate
import app.base.removeAccents
import app.base.resolveGoogleDocUrl
import app.base.toCalendar
import assessments.SubmissionStatusCode
import com.branelor.rooms.streams.provider.domain.StreamFilter
import com.branelor.rooms.streams.provider.domain.StreamList
import com.branelor.rooms.streams.provider.domain.StreamType
import com.branelor.rooms.streams.provider.domain.SubmissionStatus
import kotlinx.coroutines.flow.Flow
import timber.log.Timber
import app.ui.functions.AttachmentMapper
import app.paging.KeyedDataSource
import streammapper.StreamPageRequest
import streammapper.StreamRepository
import streammessages.StreamAnnouncement as AnnouncementMessage
import streammessages.StreamAssessment as AssessmentMessage
import streammessages.StreamAssignment as AssignmentMessage
import streammodels.AnnouncementItem
import streammodels.AssessmentItem
import app.assessments.model.SubmissionProgress as AssessmentState
import streammodels.AssignmentItem
import streammodels.StreamAuthor
import streammodels.StreamItem
import model.StreamFilter as StreamListType
import streammodels.SubmissionInfo
import app.assessments.model.SubmissionStatus as SubmissionState
import stringutils.fromStringToInt
import stringutils.isValidDateString
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone

/**
 * listType is fixed for the life of an instance, so showing a different list needs a new source,
 * which BriveLioSourceFactory builds with its current listType.
 */
class BriveLioSource(
    private val repository: StreamRepository,
    private val mapper: AttachmentMapper,
    private val listType: StreamListType
) : KeyedDataSource<StreamItem, StreamList>() {

    override fun loadPageFlow(
        pageSize: Int,
        page: String
    ): Flow<*> {
        // The last argument selects the request kind: 0 requests by filter, 1 by stream type
        return when (listType) {
            // Only ALL_POSTS requests by filter, and it asks for published posts.
            StreamListType.ALL_POSTS -> StreamPageRequest(
                repository,
                page,
                pageSize,
                StreamFilter.FILTER_PUBLISHED.name,
                0
            )
            else -> StreamPageRequest(
                repository,
                page,
                pageSize,
                when (listType) {
                    // ANNOUNCEMENTS asks for announcement-type posts; every other non-ALL_POSTS
                    // list type falls back to the unspecified stream type.
                    StreamListType.ANNOUNCEMENTS -> StreamType.STREAM_TYPE_ANNOUNCEMENT.name
                    else -> StreamType.STREAM_TYPE_UNSPECIFIED.name
                },
                1
            )
        }.flow
    }

    override fun parseItems(data: StreamList): List<StreamItem> {
        // A page whose streamList is null yields no items instead of failing.
        val domain = data.streamList ?: return emptyList()
        return domain.map {
            // First and last name are joined with one space, so an empty part leaves a leading or
            // trailing space.
            val author = StreamAuthor("${it.postedBy.firstName} ${it.postedBy.lastName}", it.postedBy.avatarUrl)
            val createdAt = it.message.createdAt
            // Strings that fail isValidDateString are never parsed and show as "Unknown".
            val formattedDate = if (isValidDateString(createdAt)) {
                try {
                    val date = parseUtcDate(createdAt)
                    val calendar = Calendar.getInstance()
                    // A null parse result leaves the calendar at the current time, so the current
                    // date is formatted in that case.
                    if (date != null) {
                        calendar.time = date
                    }
                    // The calendar is moved to the device time zone before the date-only pattern
                    // is applied.
                    calendar.timeZone = TimeZone.getDefault()
                    SimpleDateFormat(DateFormatSettings.dateOnlyPattern).format(calendar.time)
                } catch (e: ParseException) {
                    // A ParseException is logged and the date falls back to "Unknown" rather than
                    // dropping the item.
                    Timber.e(e.message.orEmpty())
                    "Unknown"
                }
            } else {
                "Unknown"
            }
            // Joins the date part and the formatted creation time with " | " and upper-cases them
            // in the default locale, so "Unknown" with an empty time becomes "UNKNOWN | ".
            val timestamp =
                "$formattedDate | ${it.message.createdAt.formatDateOrEmpty()}".uppercase(Locale.getDefault())
            // Same formatted value as the second half of timestamp, but without the date prefix or
            // upper-casing.
            val time = it.message.createdAt.formatDateOrEmpty()

            // Used by the assignment and announcement branches; the assessment branch maps
            // message.attachments again on its own.
            val attachments = mapper.mapAttachments(it.message.attachments)
            // Each link becomes an attachment whose id, name and public url all hold the link
            // text, marked with the "LINK" mime type.
            val links = it.message.links.map { link ->
                Attachment2(
                    drive_file_id = link,
                    fileName = link,
                    public_url = link,
                    mime_type = "LINK"
                )
            }

            // Each typed branch casts message with as, so a message whose class does not match
            // it.type throws ClassCastException and fails the whole page.
            when (it.type) {
                StreamType.STREAM_TYPE_ASSESSMENT -> {
                    val message = it.message as AssessmentMessage
                    val dueDate = message.dueDate.toCalendar()
                    // Assessments carry only the mapped message attachments, not the link
                    // attachments; points, score and total points go through fromStringToInt.
                    AssessmentItem(
                        streamId = it.id,
                        id = message.id,
                        author = author,
                        content = message.content,
                        date = timestamp.removeAccents(),
                        time = time,
                        attachments = mapper.mapAttachments(message.attachments),
                        isOpen = message.submission.startDate.isEmpty() && dueDate.isInPast(),
                        title = message.title,
                        points = message.points.fromStringToInt(),
                        assessmentPoints = message.submission.score.fromStringToInt(),
                        totalPoint = message.totalPoints.fromStringToInt(),
                        dueDate = dueDate,
                        startDate = message.submission.startDate.toCalendar(),
                        endDate = message.submission.endDate.toCalendar(),
                        submissionState = when (message.submission.status) {
                            // This when has no else branch, so every status constant must be
                            // listed here; CREATED and UNSPECIFIED both show as NONE.
                            SubmissionStatusCode.SUBMISSION_STATUS_CREATED,
                            SubmissionStatusCode.SUBMISSION_STATUS_UNSPECIFIED,
                            -> AssessmentState.NONE

                            SubmissionStatusCode.SUBMISSION_STATUS_TURNED_IN,
                            -> AssessmentState.TURNED_IN

                            SubmissionStatusCode.SUBMISSION_STATUS_STARTED,
                            -> AssessmentState.STARTED

                            // GRADED and PUBLISHED collapse into the same GRADED state.
                            SubmissionStatusCode.SUBMISSION_STATUS_GRADED,
                            SubmissionStatusCode.SUBMISSION_STATUS_PUBLISHED,
                            -> AssessmentState.GRADED
                        }
                    )
                }
                StreamType.STREAM_TYPE_ASSIGNMENT -> {
                    val message = it.message as AssignmentMessage
                    // Link attachments come before mapped ones. isOpen reduces to "not submitted
                    // and due date already past": unsubmitted with a due date yesterday gives
                    // true, and any submitted assignment gives false.
                    AssignmentItem(
                        streamId = it.id,
                        id = message.id,
                        author = author,
                        content = message.content,
                        date = timestamp.removeAccents(),
                        time = time,
                        attachments = links + attachments,
                        title = message.title,
                        maxPoints = message.maxPoints,
                        dueOn = message.dueOn,
                        isOpen = !(message.submission.isSubmitted ||
                                !message.dueOn.toCalendar().isInPast()),
                        submission = message.submission.let { submission ->
                            SubmissionInfo(
                                submittedAt = submission.submittedAt,
                                state = when (submission.status) {
                                    // Unlike the assessment mapping, this uses SubmissionStatus
                                    // and maps to SubmissionState, so the two lists must be kept
                                    // in step with their own enums.
                                    SubmissionStatus.SUBMISSION_STATUS_UNSPECIFIED,
                                    SubmissionStatus.SUBMISSION_STATUS_CREATED,
                                    -> SubmissionState.NONE

                                    SubmissionStatus.SUBMISSION_STATUS_SUBMITTED,
                                    SubmissionStatus.SUBMISSION_STATUS_RESUBMITTED,
                                    -> SubmissionState.TURNED_IN

                                    // A reviewed submission is shown as needing resubmission, not
                                    // as turned in.
                                    SubmissionStatus.SUBMISSION_STATUS_REVIEWED,
                                    -> SubmissionState.RESUBMISSION_REQUIRED
                                    // GRADED, PUBLISHED and DONE all show as graded.
                                    SubmissionStatus.SUBMISSION_STATUS_GRADED,
                                    SubmissionStatus.SUBMISSION_STATUS_PUBLISHED,
                                    SubmissionStatus.SUBMISSION_STATUS_DONE,
                                    -> SubmissionState.GRADED
                                }
                            )
                        },
                        googleClassroomId = message.classroomId
                    )
                }
                // Announcements list link attachments before the mapped ones, the same order as
                // assignments.
                StreamType.STREAM_TYPE_ANNOUNCEMENT -> {
                    val message = it.message as AnnouncementMessage
                    AnnouncementItem(
                        streamId = it.id,
                        id = message.id,
                        author = author,
                        content = message.content,
                        date = timestamp.removeAccents(),
                        time = time,
                        attachments = (links + attachments)
                    )
                }
                // Unspecified posts become an empty announcement that keeps only streamId; message
                // is never read, so no cast can fail here.
                StreamType.STREAM_TYPE_UNSPECIFIED -> AnnouncementItem(
                    streamId = it.id,
                    id = "",
                    author = StreamAuthor("", ""),
                    content = "",
                    date = "",
                    time = "",
                    attachments = emptyList()
                )
            }
        }
    }

    /**
     * The next page key is the server token; a null token is handed to the base class as it is.
     */
    override fun getNextKey(data: StreamList) =
        data.nextPageToken

    /**
     * Assessments pass through untouched, so their attachment urls stay as parseItems mapped them;
     * the other two types are copied with resolved attachments.
     */
    override fun wrapItems(items: List<StreamItem>) =
        items.map {
            when (it) {
                is AssessmentItem -> it
                is AnnouncementItem -> it.copy(attachments = it.attachments.resolveAttachments())
                is AssignmentItem -> it.copy(attachments = it.attachments.resolveAttachments())
            }
        }

    // Attachments of source type 1 get their url resolved from the drive id
    private fun List<Attachment2>.resolveAttachments(): List<Attachment2> =
        this.map {
            // Every attachment is copied with public_url replaced; for any source type other than
            // 1 it gets the attachment's existing url.
            val url = if (it.sourceType == 1) resolveGoogleDocUrl(it.driveId) else it.url
            it.copy(
                public_url = url
            )
        }

    /**
     * The position reported for a page is the response's total count, not an index within the
     * page.
     */
    override fun getItemPosition(data: StreamList) =
        data.totalCount
}
