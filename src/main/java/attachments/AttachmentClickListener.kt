/*
 * Routes a click on a document row to the adapter's listener: OPEN reports the attachment as
 * clicked, DELETE asks for its removal as a document.
 */
package attachments

import android.view.View
import com.branelor.attachments.provider.domain.Attachment

class AttachmentClickListener(
    private val adapter: DocumentAdapter,
    private val attachment: Attachment,
    private val action: ActionType,
) : View.OnClickListener {

    override fun onClick(view: View?) {
        when (action) {
            ActionType.OPEN -> adapter.listener.onAttachmentClick(attachment)
            ActionType.DELETE -> adapter.listener.onDocumentRemove(attachment)
        }
    }

    enum class ActionType { OPEN, DELETE }
}
