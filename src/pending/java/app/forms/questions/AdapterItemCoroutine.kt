/*
 * Refreshes one row of the form list with the attachments stored at that position, sent as an
 * AttachmentsPayload; when that entry is null, the payload is null and the row is fully rebound.
 */
package app.forms.questions

import com.branelor.media.formsv2.details.FormV2DetailsFragment
import formsmodels.AttachmentsPayload

class AdapterItemCoroutine(
    private val fragment: FormV2DetailsFragment,
) : suspend (Int) -> Unit {
    override suspend fun invoke(position: Int) {
        fragment.individualFormAdapter.notifyItemRangeChanged(position, 1, (fragment.viewModel.formData.attachments[position] as List<Any>?)?.let {
            AttachmentsPayload(it)
        })
    }
}
