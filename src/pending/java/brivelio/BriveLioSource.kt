package brivelio

import attachmentmodels.Attachment2
import base.formatDateOrEmpty
import base.isInPast
import base.parseUtcDate
import base.resolveGoogleDocUrl
import base.toCalendar
import com.branelor.rooms.streams.provider.domain.StreamFilter
import com.branelor.rooms.streams.provider.domain.StreamList
import com.branelor.rooms.streams.provider.domain.StreamType
import com.branelor.rooms.streams.provider.domain.SubmissionStatus
import com.bumptech.glide.c_2
import kotlinx.coroutines.flow.Flow
import logging.AppLogger
import app.ui.functions.AttachmentMapper
import app.paging.KeyedDataSource
import streammapper.StreamPageRequest
import streammapper.StreamRepository
import streammessages.AnnouncementMessage
import streammessages.AssessmentMessage
import streammessages.AssignmentMessage
import streammodels.AnnouncementItem
import streammodels.AssessmentItem
import streammodels.AssessmentState
import streammodels.AssignmentItem
import streammodels.StreamAuthor
import streammodels.StreamItem
import streammodels.StreamListType
import streammodels.SubmissionInfo
import streammodels.SubmissionState
import stringutils.fromStringToInt
import stringutils.isValidDateString
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone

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
                    // Only ANNOUNCEMENTS maps to a concrete stream type. Any other non-ALL_POSTS
                    // type requests STREAM_TYPE_UNSPECIFIED.
                    StreamListType.ANNOUNCEMENTS -> StreamType.STREAM_TYPE_ANNOUNCEMENT.name
                    else -> StreamType.STREAM_TYPE_UNSPECIFIED.name
                },
                1
            )
        }.flow
    }

    override fun parseItems(data: StreamList): List<StreamItem> {
        // A null stream list gives an empty page rather than an error.
        val domain = data.streamList ?: return emptyList()
        return domain.map {
            val author = StreamAuthor("${it.postedBy.firstName} ${it.postedBy.lastName}", it.postedBy.avatarUrl)
            val createdAt = it.message.createdAt
            val formattedDate = if (isValidDateString(createdAt)) {
                try {
                    val date = parseUtcDate(createdAt)
                    val calendar = Calendar.getInstance()
                    // If parseUtcDate returns null, the calendar keeps the current time, so the
                    // current moment is formatted instead of "Unknown".
                    if (date != null) {
                        calendar.time = date
                    }
                    calendar.timeZone = TimeZone.getDefault()
                    SimpleDateFormat(c_2.J().a().toString()).format(calendar.time)
                } catch (e: ParseException) {
                    // A parse failure is logged and shown as "Unknown", so one bad date doesn't
                    // fail the page.
                    AppLogger.e(e.message.orEmpty())
                    "Unknown"
                }
            } else {
                "Unknown"
            }
            // For example, an invalid createdAt gives "UNKNOWN | " followed by the uppercased
            // formatDateOrEmpty result.
            val timestamp =
                "$formattedDate | ${formatDateOrEmpty(it.message.createdAt)}".uppercase(Locale.getDefault())
            val time = formatDateOrEmpty(it.message.createdAt)

            val attachments = mapper.mapAttachments(it.message.attachments)
            // Each link string is used as driveId, name and url alike.
            val links = it.message.links.map { link ->
                Attachment2(
                    driveId = link,
                    name = link,
                    url = link,
                    type = "LINK"
                )
            }

            when (it.type) {
                StreamType.STREAM_TYPE_ASSESSMENT -> {
                    // These casts assume the message subtype matches it.type. A mismatch throws
                    // ClassCastException and fails the whole page, not just this entry.
                    val message = it.message as AssessmentMessage
                    val dueDate = message.dueDate.toCalendar()
                    // Assessments take attachments only from the message itself, without the link
                    // entries. isOpen is true only when no submission start date exists and the
                    // due date has passed.
                    AssessmentItem(
                        streamId = it.id,
                        id = message.id,
                        author = author,
                        content = message.content,
                        date = c_2.x0(timestamp),
                        time = time,
                        attachments = mapper.mapAttachments(message.attachments),
                        isOpen = message.submission.startDate.isEmpty() && isInPast(dueDate),
                        title = message.title,
                        points = message.points.fromStringToInt(),
                        assessmentPoints = message.submission.score.fromStringToInt(),
                        totalPoint = message.totalPoints.fromStringToInt(),
                        dueDate = dueDate,
                        startDate = message.submission.startDate.toCalendar(),
                        endDate = message.submission.endDate.toCalendar(),
                        submissionState = when (message.submission.status) {
                            com.branelor.rooms.ListAssessmentsForStudentResponse.AssessmentsForStudent.Submission.Status.SUBMISSION_STATUS_CREATED,
                            com.branelor.rooms.ListAssessmentsForStudentResponse.AssessmentsForStudent.Submission.Status.SUBMISSION_STATUS_UNSPECIFIED,
                            -> AssessmentState.NONE

                            com.branelor.rooms.ListAssessmentsForStudentResponse.AssessmentsForStudent.Submission.Status.SUBMISSION_STATUS_TURNED_IN,
                            -> AssessmentState.TURNED_IN

                            com.branelor.rooms.ListAssessmentsForStudentResponse.AssessmentsForStudent.Submission.Status.SUBMISSION_STATUS_STARTED,
                            -> AssessmentState.STARTED

                            com.branelor.rooms.ListAssessmentsForStudentResponse.AssessmentsForStudent.Submission.Status.SUBMISSION_STATUS_GRADED,
                            com.branelor.rooms.ListAssessmentsForStudentResponse.AssessmentsForStudent.Submission.Status.SUBMISSION_STATUS_PUBLISHED,
                            -> AssessmentState.GRADED
                        }
                    )
                }
                StreamType.STREAM_TYPE_ASSIGNMENT -> {
                    val message = it.message as AssignmentMessage
                    // Attachments list links first, then mapped attachments. isOpen is true only
                    // when the submission is not submitted and the due date has passed.
                    AssignmentItem(
                        streamId = it.id,
                        id = message.id,
                        author = author,
                        content = message.content,
                        date = c_2.x0(timestamp),
                        time = time,
                        attachments = links + attachments,
                        title = message.title,
                        maxPoints = message.maxPoints,
                        dueOn = message.dueOn,
                        isOpen = !(message.submission.isSubmitted ||
                                !isInPast(
                                    message.dueOn.toCalendar()
                                )),
                        submission = message.submission.let { submission ->
                            SubmissionInfo(
                                submittedAt = submission.submittedAt,
                                state = when (submission.status) {
                                    // This when is exhaustive over SubmissionStatus, so a new
                                    // status constant needs a branch here.
                                    SubmissionStatus.SUBMISSION_STATUS_UNSPECIFIED,
                                    SubmissionStatus.SUBMISSION_STATUS_CREATED,
                                    -> SubmissionState.NONE

                                    SubmissionStatus.SUBMISSION_STATUS_SUBMITTED,
                                    SubmissionStatus.SUBMISSION_STATUS_RESUBMITTED,
                                    -> SubmissionState.TURNED_IN

                                    // A reviewed submission counts as needing resubmission, not as
                                    // graded.
                                    SubmissionStatus.SUBMISSION_STATUS_REVIEWED,
                                    -> SubmissionState.RESUBMISSION_REQUIRED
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
                StreamType.STREAM_TYPE_ANNOUNCEMENT -> {
                    val message = it.message as AnnouncementMessage
                    AnnouncementItem(
                        streamId = it.id,
                        id = message.id,
                        author = author,
                        content = message.content,
                        date = c_2.x0(timestamp),
                        time = time,
                        attachments = (links + attachments)
                    )
                }
                // Entries of unspecified type still yield a blank item with only the stream id, so
                // the page keeps one item per response entry.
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
     * The response's page token becomes the key for the next load.
     */
    override fun getNextKey(data: StreamList) =
        data.nextPageToken

    override fun wrapItems(items: List<StreamItem>) =
        items.map {
            // Assessment items pass through unchanged. Only announcement and assignment
            // attachments get their URLs resolved.
            when (it) {
                is AssessmentItem -> it
                is AnnouncementItem -> it.copy(attachments = it.attachments.resolveAttachments())
                is AssignmentItem -> it.copy(attachments = it.attachments.resolveAttachments())
            }
        }

    // Attachments of source type 1 get their url resolved from the drive id
    private fun List<Attachment2>.resolveAttachments(): List<Attachment2> =
        this.map {
            val url = if (it.sourceType == 1) resolveGoogleDocUrl(it.driveId) else it.url
            it.copy(
                url = url
            )
        }

    override fun getItemPosition(data: StreamList) =
        data.totalCount
}
