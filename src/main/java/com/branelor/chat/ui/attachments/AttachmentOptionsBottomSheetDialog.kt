/*
 * Shows a bottom sheet of actions for a chat message's attachment, with two layouts chosen by
 * isSingleOption: one lone button, or report, remove-flag and file buttons. message,
 * currentUserId, canReport and isSingleOption are read once in onViewCreated, so the caller must
 * set them before the view is created. Which report buttons appear depends on the message's flag
 * state and on whether the flag belongs to currentUserId. Every shown button gets an
 * AttachmentOptionsClickListener built from this sheet and its own integer code.
 */
package com.branelor.chat.ui.attachments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import chat.ui.attachments.AttachmentOptionsClickListener
import com.branelor.chat.ui.models.MessageUI
import com.branelor.wmrhsd.R
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import app.databinding.AttachmentOptionsBottomSheetBinding
import callbacks.ItemClickHandler

class AttachmentOptionsBottomSheetDialog : BottomSheetDialogFragment() {

    lateinit var binding: AttachmentOptionsBottomSheetBinding
    var message: MessageUI = MessageUI()
    var currentUserId: String = ""
    var canReport: Boolean = false
    var isSingleOption: Boolean = false

    var sheetListener: ItemClickHandler? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DataBindingUtil.inflate(
            layoutInflater,
            R.layout.attachment_options_bottom_sheet_dialog,
            container,
            false,
        )
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // In single-option mode the lone button is shown with code 0, and the other five buttons
        // are hidden and get no listener.
        if (isSingleOption) {
            binding.btnSingleAttachmentOption.visibility = View.VISIBLE

            // Hide all non-essential buttons
            binding.btnRemoveFlag.visibility = View.GONE
            binding.btnReportAttachment.visibility = View.GONE
            binding.btnReportAttachmentDisabled.visibility = View.GONE
            binding.btnFileChat.visibility = View.GONE
            binding.btnFileThread.visibility = View.GONE

            binding.btnSingleAttachmentOption.setOnClickListener(
                AttachmentOptionsClickListener(this, 0)
            )
        } else {
            binding.btnSingleAttachmentOption.visibility = View.GONE
            if (canReport) {
                // The three report buttons follow the flag state. For example, a message flagged
                // by another user that is still unresolved shows only the disabled report button.
                // If isResolved is true and isUnresolved is false, the disabled button shows and
                // the other two are hidden.
                binding.btnReportAttachment.visibility =
                    if (!message.isFlagged && message.flagDetails.isUnresolved) View.VISIBLE else View.GONE
                binding.btnReportAttachmentDisabled.visibility =
                    if ((message.isFlagged && !message.flagDetails.isFlaggedByMe(currentUserId)) ||
                        message.flagDetails.isResolved
                    ) View.VISIBLE else View.GONE
                binding.btnRemoveFlag.visibility =
                    if (message.isFlagged && message.flagDetails.isFlaggedByMe(currentUserId) && message.flagDetails.isUnresolved) View.VISIBLE else View.GONE
                // The codes run 1 to 3 for report, disabled report and remove flag. Listeners are
                // set even on buttons that end up hidden.
                binding.btnReportAttachment.setOnClickListener(
                    AttachmentOptionsClickListener(
                        this,
                        1
                    )
                )
                binding.btnReportAttachmentDisabled.setOnClickListener(
                    AttachmentOptionsClickListener(
                        this,
                        2
                    )
                )
                binding.btnRemoveFlag.setOnClickListener(
                    AttachmentOptionsClickListener(
                        this,
                        3
                    )
                )
            } else {
                // Without report rights all three flag buttons are hidden, but the two file
                // buttons below still get listeners.
                binding.btnReportAttachment.visibility = View.GONE
                binding.btnReportAttachmentDisabled.visibility = View.GONE
                binding.btnRemoveFlag.visibility = View.GONE
            }

            // The file buttons keep whatever visibility the layout gives them, since this branch
            // never changes it.
            binding.btnFileChat.setOnClickListener(
                AttachmentOptionsClickListener(
                    this,
                    4
                )
            )

            binding.btnFileThread.setOnClickListener(
                AttachmentOptionsClickListener(
                    this,
                    5
                )
            )
        }
    }

    companion object {

        const val DEFAULT_ARG = 0
    }
}
