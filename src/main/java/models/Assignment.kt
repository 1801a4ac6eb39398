/*
 * Gson models for an assignment, its teacher and the student's submission, read by the JSON keys
 * named in @SerializedName. Every parameter has a default, so each class has a no-argument
 * constructor. Gson starts from these defaults, and a key missing from the JSON keeps its empty
 * value, or true for requiresSubmission. Nested objects default to empty instances instead of
 * null, so callers can read assignment.teacher or assignment.submission fields without null
 * checks. The only nullable field is the submission's content. @Keep stops shrinking from renaming
 * or removing these classes, whose field names Gson reads by reflection.
 */
package models

import androidx.annotation.Keep
import com.branelor.attachments.provider.domain.Attachment
import com.google.gson.annotations.SerializedName

/** An assignment of a class with the student's submission, as the rooms service returns it. */
@Keep
data class Assignment(
    @SerializedName("id") val id: String = "",
    @SerializedName("title") val title: String = "",
    @SerializedName("teacher") val teacher: AssignmentTeacher = AssignmentTeacher(),
    @SerializedName("description") val description: String = "",
    @SerializedName("instructions") val instructions: String = "",
    @SerializedName("classId") val classId: String = "",
    @SerializedName("className") val className: String = "",
    @SerializedName("tags") val tags: List<String> = emptyList(),
    @SerializedName("links") val links: List<String> = emptyList(),
    @SerializedName("attachments") val attachments: List<Attachment> = emptyList(),
    @SerializedName("points") val points: String = "",
    @SerializedName("maxPoints") val maxPoints: String = "",
    @SerializedName("grade") val grade: String = "",
    @SerializedName("gradingScale") val gradingScale: String = "",
    @SerializedName("dueAt") val dueAt: String = "",
    @SerializedName("createdAt") val createdAt: String = "",
    @SerializedName("status") val status: String = "",
    @SerializedName("requiresSubmission") val requiresSubmission: Boolean = true,
    @SerializedName("type") val type: String = "",
    @SerializedName("alternateLink") val alternateLink: String = "",
    @SerializedName("submission") val submission: AssignmentSubmission = AssignmentSubmission(),
)

/**
 * The teacher who posted the assignment. It carries both id and userId as separate strings, so
 * which one names the teacher's account depends on the caller. Fields left out of the JSON stay
 * empty strings.
 */
@Keep
data class AssignmentTeacher(
    @SerializedName("id") val id: String = "",
    @SerializedName("firstName") val firstName: String = "",
    @SerializedName("lastName") val lastName: String = "",
    @SerializedName("email") val email: String = "",
    @SerializedName("avatarUrl") val avatarUrl: String = "",
    @SerializedName("userId") val userId: String = "",
)

/** The student's submission of an assignment; [content] is its latest version. */
@Keep
data class AssignmentSubmission(
    @SerializedName("id") val id: String = "",
    @SerializedName("classId") val classId: String = "",
    @SerializedName("studentId") val studentId: String = "",
    @SerializedName("assignmentId") val assignmentId: String = "",
    @SerializedName("status") val status: String = "",
    @SerializedName("reviewed") val reviewed: Boolean = false,
    @SerializedName("turnedIn") val turnedIn: Boolean = false,
    @SerializedName("grade") val grade: String = "",
    @SerializedName("draftGrade") val draftGrade: String = "",
    @SerializedName("feedback") val feedback: String = "",
    @SerializedName("createdAt") val createdAt: String = "",
    @SerializedName("updatedAt") val updatedAt: String = "",
    @SerializedName("turnedInAt") val turnedInAt: String = "",
    @SerializedName("reviewedAt") val reviewedAt: String = "",
    @SerializedName("studentName") val studentName: String = "",
    @SerializedName("content") val content: submissions.SubmissionContentDTO? = null,
)
