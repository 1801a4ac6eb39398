package chat.ui.attachments

import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.findFragment
import app.base.showSnackbar
import app.chat.FlagMessage
import app.chat.RemoveMessageFlagOptions
import app.chat.toDomainAttachment
import app.core.AttachmentUI
import callbacks.ItemClickHandler
import com.branelor.chat.ui.MessagesThreadFragment
import com.branelor.chat.ui.attachments.AttachmentOptionsBottomSheetDialog
import com.branelor.wmrhsd.R

/**
 * The options button of a message's [attachment] row: kind 1 (a document) and 2 (an image) of
 * someone else's message, kind 3 (the user's own image) with its one option. The options sheet's
 * choice: 1 report the message, 2 say why it cannot be reported, 3 withdraw one's report, 5 all
 * files of the thread, else open the file.
 */
class AttachmentClickListener(
    private val adapter: MessagesAttachmentsAdapter,
    private val attachment: AttachmentUI,
    private val kind: Int,
) : View.OnClickListener {
    override fun onClick(view: View) {
        val fragment = view.findFragment<MessagesThreadFragment>()
        val viewModel = adapter.viewModel
        val sheet = AttachmentOptionsBottomSheetDialog()
        sheet.message = adapter.message
        sheet.currentUserId = viewModel.currentUser.userId
        sheet.canReport = viewModel.featureFlags.isEnabled("flagged_messages")
        sheet.isSingleOption = kind == 3
        sheet.sheetListener = ItemClickHandler { option ->
            when (option) {
                1 -> viewModel.handleAction(FlagMessage(adapter.message))
                2 -> fragment.binding.root.showSnackbar(fragment.getString(R.string.report_message_disabled), false)
                3 -> viewModel.handleAction(RemoveMessageFlagOptions(adapter.message))
                5 -> viewModel.navigate(object : androidx.navigation.NavDirections {
                    override fun getActionId() = R.id.action_messagesThreadFragment_to_messagesThreadAttachmentsFragment
                    override fun getArguments() = bundleOf("threadId" to adapter.message.chatThreadId)
                })
                else -> adapter.listener.onAttachmentOpened(attachment.toDomainAttachment())
            }
        }
        sheet.show(fragment.childFragmentManager, AttachmentOptionsBottomSheetDialog::class.simpleName)
    }
}
