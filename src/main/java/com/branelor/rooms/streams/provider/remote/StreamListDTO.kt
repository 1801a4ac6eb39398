/*
 * Describes the JSON of one stream page for Gson. Each post names its stream type and keeps its
 * message as a raw JsonElement, which is read afterwards into the matching StreamMessageDTO shape.
 * Every property has a default, so each class has a no-argument constructor, and a field missing
 * from the JSON stays null (or false for isFlagged). @Keep and @SerializedName keep the JSON names
 * bound to these properties when code shrinking renames or strips classes.
 */
package com.branelor.rooms.streams.provider.remote

import androidx.annotation.Keep
import com.branelor.api.models.RoomsMetaResponse
import com.google.gson.JsonElement
import com.google.gson.annotations.SerializedName

/** One page of the class stream as the rooms service sends it (`v1/streams`). */
@Keep
data class StreamListDTO(
    @SerializedName("streams") val streamList: List<StreamDTO>? = null,
    @SerializedName("nextPageToken") val nextPageToken: String? = null,
    @SerializedName("previousPageToken") val previousPageToken: String? = null,
    @SerializedName("meta") val meta: RoomsMetaResponse? = null,
)

/**
 * One post: its [streamType] (a `StreamType` name) tells which of [StreamMessageDTO]'s shapes its
 * [message] has; [translatedContentDTO] is the post's text in the asked language, when sent.
 */
@Keep
data class StreamDTO(
    @SerializedName("id") val id: String? = null,
    @SerializedName("streamType") val streamType: String? = null,
    @SerializedName("message") val message: JsonElement? = null,
    @SerializedName("streamObjectId") val streamObjectId: String? = null,
    @SerializedName("classId") val classId: String? = null,
    @SerializedName("districtId") val districtId: String? = null,
    @SerializedName("postedBy") val postedBy: PostedByDTO? = null,
    @SerializedName("termId") val termId: String? = null,
    @SerializedName("translatedContent") val translatedContentDTO: TranslatedContentDTO? = null,
)

/**
 * The teacher who posted, with every field optional. The domain PostedBy takes non-null strings
 * for its names, staff id and avatar, so each null here needs a value before one is built.
 */
@Keep
data class PostedByDTO(
    @SerializedName("firstName") val firstName: String? = null,
    @SerializedName("lastName") val lastName: String? = null,
    @SerializedName("staffId") val staffId: String? = null,
    @SerializedName("avatarUrl") val avatarUrl: String? = null,
)

/** A file of a post. */
@Keep
data class AttachmentDTO(
    @SerializedName("id") val id: String? = null,
    @SerializedName("url") val url: String? = null,
    @SerializedName("fileName") val fileName: String? = null,
    @SerializedName("mimeType") val mimeType: String? = null,
    @SerializedName("altText") val altText: String? = null,
    @SerializedName("isFlagged") val isFlagged: Boolean = false,
)

/** The shapes of a post's message, one per stream type. */
sealed class StreamMessageDTO {

    // The eleven fields from id to attachments recur, with the same JSON names, in the assignment
    // and assessment shapes. Of these, createdAt, attachments and links match the non-null members
    // every domain StreamMessage must supply, so absent ones need a value when mapped. body is the
    // announcement's own text.
    @Keep
    data class StreamAnnouncementDTO(
        @SerializedName("id") val id: String? = null,
        @SerializedName("termId") val termId: String? = null,
        @SerializedName("classId") val classId: String? = null,
        @SerializedName("state") val state: String? = null,
        @SerializedName("links") val links: List<String>? = null,
        @SerializedName("districtId") val districtId: String? = null,
        @SerializedName("createdAt") val createdAt: String? = null,
        @SerializedName("scheduledAt") val scheduledAt: String? = null,
        @SerializedName("updatedAt") val updatedAt: String? = null,
        @SerializedName("deletedAt") val deletedAt: String? = null,
        @SerializedName("attachments") val attachments: List<AttachmentDTO>? = null,
        @SerializedName("body") val body: String? = null,
    ) : StreamMessageDTO()

    // Beyond the shared fields it carries due date, points and submission data. maxPoints is a
    // String, so Gson stores a JSON number or text alike as text, and it must be parsed before any
    // arithmetic. Both a submissions list and a single submission are declared, and either may be
    // absent.
    @Keep
    data class StreamAssignmentDTO(
        @SerializedName("id") val id: String? = null,
        @SerializedName("termId") val termId: String? = null,
        @SerializedName("classId") val classId: String? = null,
        @SerializedName("state") val state: String? = null,
        @SerializedName("links") val links: List<String>? = null,
        @SerializedName("districtId") val districtId: String? = null,
        @SerializedName("createdAt") val createdAt: String? = null,
        @SerializedName("scheduledAt") val scheduledAt: String? = null,
        @SerializedName("updatedAt") val updatedAt: String? = null,
        @SerializedName("deletedAt") val deletedAt: String? = null,
        @SerializedName("attachments") val attachments: List<AttachmentDTO>? = null,
        @SerializedName("dueDate") val dueDate: String? = null,
        @SerializedName("fileRequired") val fileRequired: Boolean? = null,
        @SerializedName("instructions") val instructions: String? = null,
        @SerializedName("maxPoints") val maxPoints: String? = null,
        @SerializedName("title") val title: String? = null,
        @SerializedName("submissions") val submissions: List<StreamAssignmentSubmissionDTO>? = null,
        @SerializedName("submission") val submission: StreamAssignmentSubmissionDTO? = null,
        @SerializedName("googleClassroomId") val googleClassroomId: String? = null,
        @SerializedName("alternateLink") val alternateLink: String? = null,
    ) : StreamMessageDTO()

    // status is kept as a raw String rather than an enum, so an unknown value still parses.
    // Converting it with SubmissionStatus.from gives SUBMISSION_STATUS_UNSPECIFIED for unknown
    // names and for null. reviewed and turnedIn are nullable, so an absent flag stays distinct
    // from false.
    @Keep
    data class StreamAssignmentSubmissionDTO(
        @SerializedName("arn") val arn: String? = null,
        @SerializedName("reviewed") val reviewed: Boolean? = null,
        @SerializedName("turnedIn") val turnedIn: Boolean? = null,
        @SerializedName("grade") val grade: String? = null,
        @SerializedName("status") val status: String? = null,
    )

    // The assessment names itself by name rather than title and is due by dueOn rather than
    // dueDate, so code reading titles or due dates must branch on the stream type. totalPoints and
    // questionCount are strings; a questionCount of "10" must be parsed to 10 before it can be
    // counted with.
    @Keep
    data class StreamAssessmentDTO(
        @SerializedName("id") val id: String? = null,
        @SerializedName("termId") val termId: String? = null,
        @SerializedName("classId") val classId: String? = null,
        @SerializedName("state") val state: String? = null,
        @SerializedName("links") val links: List<String>? = null,
        @SerializedName("districtId") val districtId: String? = null,
        @SerializedName("createdAt") val createdAt: String? = null,
        @SerializedName("scheduledAt") val scheduledAt: String? = null,
        @SerializedName("updatedAt") val updatedAt: String? = null,
        @SerializedName("deletedAt") val deletedAt: String? = null,
        @SerializedName("attachments") val attachments: List<AttachmentDTO>? = null,
        @SerializedName("name") val name: String? = null,
        @SerializedName("instructions") val instructions: String? = null,
        @SerializedName("dueOn") val dueOn: String? = null,
        @SerializedName("totalPoints") val totalPoints: String? = null,
        @SerializedName("questionCount") val questionCount: String? = null,
        @SerializedName("submissions") val submissions: List<StreamAssessmentSubmissionDTO>? = null,
        @SerializedName("submission") val submission: StreamAssessmentSubmissionDTO? = null,
    ) : StreamMessageDTO()

    // Unlike the assignment submission it has no reviewed or turnedIn flags, only the submission
    // and grading dates, the grade and a free-text status.
    @Keep
    data class StreamAssessmentSubmissionDTO(
        @SerializedName("submittedOn") val submittedOn: String? = null,
        @SerializedName("gradedOn") val gradedOn: String? = null,
        @SerializedName("grade") val grade: String? = null,
        @SerializedName("status") val status: String? = null,
    )
}
