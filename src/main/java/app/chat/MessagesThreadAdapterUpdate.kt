/*
 * Passes a PagingData value to the fragment's messagesThreadAdapter via submit; being suspend, it
 * must run inside a coroutine.
 */
package app.chat

import androidx.paging.PagingData
import com.branelor.chat.ui.MessagesThreadFragment
import com.branelor.chat.ui.models.MessageUI

suspend fun MessagesThreadFragment.MessagesThreadAdapterUpdate(item: PagingData<MessageUI>) {
    messagesThreadAdapter.submit(item)
}
