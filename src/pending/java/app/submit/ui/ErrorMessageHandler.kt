/*
 * Handles an error report by showing the error_message snackbar on the target fragment; kind
 * decides which screen the target is cast to.
 */
package app.submit.ui

import com.branelor.chat.ui.MessagesThreadFragment
import com.branelor.chat.ui.attachments.AttachmentErrorListener
import com.branelor.chat.ui.attachments.MessagesThreadAttachmentsFragment
import com.branelor.core.ui.BaseFragmentVM
import com.branelor.wmrhsd.R
import utils.ErrorListener
import utils.showSnackbarRes

class ErrorMessageHandler(val target: BaseFragmentVM, val kind: Int) : ErrorListener, AttachmentErrorListener {
    override fun onError(message: String) {
        when (kind) {
            0 -> showSnackbarRes((target as MessagesThreadFragment).binding.root, R.string.error_message, true)
            else -> {
                val fragment = target as MessagesThreadAttachmentsFragment
                // Non-zero kinds treat the target as the attachments screen and drop its most
                // recently recorded attachment from the adapter before the snackbar appears.
                fragment.adapter.removeItem(fragment.lastAttachmentId)
                showSnackbarRes(fragment.binding.root, R.string.error_message, true)
            }
        }
    }
}
