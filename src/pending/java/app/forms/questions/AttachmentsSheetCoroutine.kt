/*
 * Shows the attachments bottom sheet for one question. It converts the question's stored
 * FormAttachment entries into Attachment objects and leaves the list empty when none are stored.
 * It then opens the sheet on the parent fragment manager with the view model's page size.
 */
package app.forms.questions

import androidx.lifecycle.u1_2
import attachmentmodels.FormAttachment
import com.branelor.attachments.AttachmentsBottomSheetDialog
import com.branelor.attachments.provider.domain.Attachment
import com.branelor.media.formsv2.details.FormV2DetailsFragment

class AttachmentsSheetCoroutine(
    private val fragment: FormV2DetailsFragment,
) : suspend (QuestionAttachments) -> Unit {

    override suspend fun invoke(questionsAttachment: QuestionAttachments) {
        val bindAttachmentsTo = fragment.parentFragmentManager
        val viewModel = fragment.viewModel
        val attachments: ArrayList<Attachment> = arrayListOf()
        (viewModel.formData.attachments[questionsAttachment.questionId] as List<FormAttachment>?)?.let { answers ->
            attachments.addAll(answers.map { attachment ->
                with(attachment) {
                    Attachment(id, url, url, name, type, null, enabled, 0L)
                }
            })
        }
        // The sheet receives a new ArrayList built from the converted list, under the tag
        // "forms_attachments".
        AttachmentsBottomSheetDialog.show(
            bindAttachmentsTo,
            ArrayList(attachments),
            null,
            "forms_attachments",
            u1_2(8, fragment, questionsAttachment),
            null,
            0,
            0,
            fragment.viewModel.pageSize
        )
    }
}
