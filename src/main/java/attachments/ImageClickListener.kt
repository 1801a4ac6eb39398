/*
 * Routes a click on an image row to the adapter's listener: OPEN reports it as clicked, DELETE
 * requests its removal as an image, not a document.
 */
package attachments

import android.view.View
import com.branelor.attachments.provider.domain.Attachment

class ImageClickListener(
    private val adapter: ImageAdapter,
    private val attachment: Attachment,
    private val action: ActionType,
) : View.OnClickListener {

    override fun onClick(view: View?) {
        when (action) {
            ActionType.OPEN -> adapter.listener.onAttachmentClick(attachment)
            ActionType.DELETE -> adapter.listener.onImageRemove(attachment)
        }
    }

    enum class ActionType { OPEN, DELETE }
}
