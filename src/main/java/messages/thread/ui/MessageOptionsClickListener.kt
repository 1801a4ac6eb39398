package messages.thread.ui

import android.view.View
import app.chat.MessageDetails
import app.chat.OpenFailedMessageOptions
import com.branelor.chat.ui.models.AssociationUI
import com.branelor.chat.ui.models.MessageUI

/**
 * The taps on a message row's parts: 0 the options of a received message, 1 the assignment it is
 * about, 2 its sending status (a failed send offers resend and delete), 3 its details (who
 * received and read it).
 */
class MessageOptionsClickListener(
    private val adapter: MessagesThreadAdapter,
    private val item: MessageUI,
    private val kind: Int,
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (kind) {
            0 -> adapter.onMessageOptionsClicked(item)
            1 -> adapter.viewModel.openAssignment((item.associationUI as AssociationUI.AssignmentUI).id)
            2 -> if (item.status == 2) adapter.viewModel.handleAction(OpenFailedMessageOptions(item))
            else -> adapter.viewModel.handleAction(MessageDetails(item))
        }
    }
}
