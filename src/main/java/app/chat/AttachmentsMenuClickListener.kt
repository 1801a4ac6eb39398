/*
 * Opens the thread's attachments screen from the toolbar item and passes the selected thread's id
 * as threadId. The id is empty when no thread is selected.
 */
package app.chat

import android.view.MenuItem
import androidx.navigation.NavDirections
import androidx.core.os.bundleOf
import com.branelor.chat.ui.MessagesThreadFragment
import com.branelor.wmrhsd.R

/** The conversation's toolbar item: all attachments of the thread (kind 0). */
class AttachmentsMenuClickListener(private val fragment: MessagesThreadFragment, private val kind: Int) : MenuItem.OnMenuItemClickListener {
    override fun onMenuItemClick(item: MenuItem): Boolean {
        val threadId = fragment.viewModel.selectedThread.value?.id.orEmpty()
        // Only kind 0 navigates. Any other kind does nothing, yet the click is still consumed by
        // returning true.
        if (kind == 0) fragment.viewModel.navigate(object : NavDirections {
            override fun getActionId() = R.id.action_messagesThreadFragment_to_messagesThreadAttachmentsFragment
            override fun getArguments() = bundleOf("threadId" to threadId)
        })
        return true
    }
}
