package submissions

import androidx.annotation.Keep
import com.branelor.attachments.provider.domain.Attachment
import com.google.gson.annotations.SerializedName

/** The content of a submission at one version. */
@Keep
data class SubmissionContentDTO(
    @SerializedName("id") val id: String? = null,
    @SerializedName("body") val body: String? = null,
    @SerializedName("feedback") val feedback: String? = null,
    @SerializedName("version") val version: String? = null,
    @SerializedName("createdAt") val createdAt: String? = null,
    @SerializedName("turnedInAt") val turnedInAt: String? = null,
    @SerializedName("attachments") val attachments: List<Attachment>? = null,
)

/** One history entry of a submission. */
@Keep
data class SubmissionRecordDTO(
    @SerializedName("id") val id: String? = null,
    @SerializedName("kind") val kind: String? = null,
    @SerializedName("status") val status: String? = null,
    @SerializedName("action") val action: String? = null,
    @SerializedName("createdAt") val createdAt: String? = null,
    @SerializedName("content") val content: SubmissionContentDTO? = null,
)

/** A student's submission of an assignment. */
@Keep
data class SubmissionDTO(
    @SerializedName("id") val id: String? = null,
    @SerializedName("classId") val classId: String? = null,
    @SerializedName("studentId") val studentId: String? = null,
    @SerializedName("assignmentId") val assignmentId: String? = null,
    @SerializedName("status") val status: String? = null,
    @SerializedName("grade") val grade: String? = null,
    @SerializedName("draftGrade") val draftGrade: String? = null,
    @SerializedName("feedback") val feedback: String? = null,
    @SerializedName("createdAt") val createdAt: String? = null,
    @SerializedName("updatedAt") val updatedAt: String? = null,
    @SerializedName("turnedInAt") val turnedInAt: String? = null,
    @SerializedName("reviewedAt") val reviewedAt: String? = null,
    @SerializedName("studentName") val studentName: String? = null,
    @SerializedName("content") val content: SubmissionContentDTO? = null,
)
