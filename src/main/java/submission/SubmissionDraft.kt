package submission

import com.branelor.attachments.provider.domain.Attachment

/** The answer being written for an assignment: its text and attachments; [id] is the submission's. */
data class SubmissionDraft(
    val id: String = "",
    val body: String = "",
    val attachments: List<Attachment> = emptyList(),
) {
    val text: String get() = body
    val response: String get() = body
}
