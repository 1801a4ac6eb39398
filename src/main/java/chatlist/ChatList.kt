package chatlist

import threads.ChatThread

/** One page of threads from the server. */
data class ChatList(
    val chatThreads: List<ChatThread>,
    val nextPageToken: String?,
    val previousPageToken: String?,
    val totalItems: Int,
    val totalPages: Int,
)
