/*
 * Pages a thread's messages on the io dispatcher. A refresh loads the newest page, an append loads
 * the page before the oldest stored message's time, and prepend never loads. The page loader's
 * result data doubles as the end-of-pagination flag. After a successful refresh, markNewestRead
 * checks the newest stored message against lastMessageReadAt.
 */
package remote

import androidx.paging.ExperimentalPagingApi
import androidx.paging.LoadType
import androidx.paging.PagingState
import androidx.paging.RemoteMediator
import app.chat.MessagesThreadRepository
import app.coroutines.DispatcherProviderImpl
import database.MessageEntity
import kotlinx.coroutines.withContext
import mathutils.ResourceSuccess

/**
 * A thread's messages from the chat service into the chat database, newest first, in [language].
 * After the first page, the newest message from someone else that came after [lastMessageReadAt]
 * is marked read.
 */
@OptIn(ExperimentalPagingApi::class)
class MessagesRemoteMediator(
    private val repository: MessagesThreadRepository,
    private val dispatcherProvider: DispatcherProviderImpl,
    private val threadId: String,
    private val lastMessageReadAt: Long,
    private val language: String,
) : RemoteMediator<Int, MessageEntity>() {

    override suspend fun load(loadType: LoadType, state: PagingState<Int, MessageEntity>): MediatorResult =
        withContext(dispatcherProvider.io) {
            // An empty thread id ends paging without any request.
            if (threadId.isEmpty()) return@withContext MediatorResult.Success(endOfPaginationReached = true)
            val before = when (loadType) {
                LoadType.REFRESH -> null
                LoadType.PREPEND -> return@withContext MediatorResult.Success(endOfPaginationReached = true)
                // The time of the oldest stored message is the cursor for the next older page.
                LoadType.APPEND -> repository.oldestMessageTime(threadId)
            }
            val result = repository.loadMessagesPage(threadId, before, state.config.pageSize, language)
            if (result !is ResourceSuccess) {
                // A failed page becomes a mediator error, which paging shows as a load error.
                return@withContext MediatorResult.Error(IllegalStateException("Messages of $threadId could not be loaded"))
            }
            // Only a refresh brings in the newest messages, so appends of older pages never mark
            // anything read.
            if (loadType == LoadType.REFRESH) markNewestRead()
            // result.data is used directly as the end-of-pagination flag.
            MediatorResult.Success(endOfPaginationReached = result.data)
        }

    private suspend fun markNewestRead() {
        // Nothing is marked when the thread has no stored messages.
        val newest = repository.messagesDao.newestMessage(threadId) ?: return
        val message = repository.entityMapper.toMessage(newest)
        // Example: with lastMessageReadAt 1000, a newest message from another user at 1500 ms is
        // marked read, while one at 900 ms, or any of the user's own messages, is skipped.
        if (message.createdBy.userId != repository.userId && repository.entityMapper.toMillis(message.createdAt) > lastMessageReadAt) {
            repository.markAsRead(threadId, message.id)
        }
    }
}
