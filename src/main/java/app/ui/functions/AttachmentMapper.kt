/*
 * Turns attachments into models for the UI and for requests. An instance maps each attachment
 * through the injected ClassesMapper, while the companion's static helpers copy attachment fields
 * and build a submission request from a draft. Attachment2 is an import alias of the same
 * Attachment class, so every conversion here yields that one type.
 */
package app.ui.functions

import com.branelor.attachments.provider.domain.Attachment
import com.branelor.attachments.provider.domain.Attachment as Attachment2
import app.mapping.ClassesMapper
import request.AssignmentSubmissionRequest
import submission.SubmissionDraft

class AttachmentMapper(@JvmField val mapper: ClassesMapper, @JvmField val type: Int) {
    /**
     * Builds a new ArrayList holding mapper's result for each attachment in input order, whatever
     * the value of type; an empty input gives an empty list.
     */
    fun invoke(attachments: List<Attachment>): java.util.ArrayList<Any> {
        when(type) {
        0 -> {
            return ArrayList(attachments.map {
                mapper.mapAttachment(it)})
        }
         else -> {
            return ArrayList(attachments.map { mapper.mapAttachment(it)})
           }
            }
    }
    /** The attachments of a stream post, each through [mapper] (a Drive file gets its Drive page). */
    fun mapAttachments(attachments: List<Attachment>): List<Attachment2> = attachments.map { mapper.mapAttachment(it) }

    companion object {
        @JvmStatic
        fun toAttachmentModels(from: List<Attachment>?): java.util.ArrayList<Attachment2> {
            // A null input skips the loop, so callers get an empty list rather than null.
            val array  : java.util.ArrayList<Attachment2> = ArrayList()
            from?.apply {
               forEach { it -> array.add(toAttachmentModel(it)) }
            }
            return array
        }

        @JvmStatic
        fun toSubmissionModel(from: SubmissionDraft): AssignmentSubmissionRequest =
                AssignmentSubmissionRequest(from.id, from.body, ArrayList(from.attachments.map { it.id }))

        @JvmStatic
        fun toAttachmentModel(from: Attachment): Attachment2 =
                Attachment2(id = from.id, fileName = from.fileName, public_url = from.public_url, mime_type = from.mime_type, isFlagged = from.isFlagged)
    }
}
