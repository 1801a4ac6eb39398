package app.chat

import app.core.ListItem
import com.branelor.chat.ui.MessagesThreadFragment

/**
 * This is a suspend function, so it must be called from a coroutine.
 */
suspend fun MessagesThreadFragment.MessagesThreadAdapterUpdate(item: ListItem) {
    messagesThreadAdapter.submit(item)
}
