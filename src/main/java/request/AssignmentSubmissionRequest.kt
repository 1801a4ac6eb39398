package request

import com.google.gson.annotations.SerializedName

/** A submission sent for an assignment: the text and the ids of its attachments. */
data class AssignmentSubmissionRequest(
    @SerializedName("submissionId") val id: String,
    @SerializedName("body") val body: String,
    @SerializedName("attachmentIds") val attachmentIds: ArrayList<String>,
    @SerializedName("markAsDone") val markAsDone: Boolean = false,
)
