package app.chat

import app.chat.api.MessagesThreadAPI
import app.chat.dao.ChatDaoBundle
import app.chat.dao.ChatDaoBundleLoader
import app.chat.dao.ChatListDao
import app.chat.mapper.MessageMapper
import app.coroutines.DispatcherProviderImpl
import app.graphql.GraphQlSubscriptionClient
import app.prefs.FlagManager
import app.rooms.RoomsInfoRepository
import chatlist.ChatList
import com.branelor.api.provider.socket.SocketAbortedException
import com.branelor.chat.provider.domain.models.Message
import com.branelor.chat.provider.repository.remote.models.CreateChatThreadRequestDTO
import com.branelor.chat.provider.repository.remote.models.FlagMessageRequestDTO
import com.branelor.chat.provider.repository.remote.models.MarkAsReadRequestDTO
import com.branelor.chat.provider.repository.remote.models.MessageDTO
import com.branelor.chat.provider.repository.remote.models.PostMessageRequestDTO
import com.google.gson.Gson
import com.google.gson.JsonObject
import entities.ReadReceiptEntity
import java.util.Collections
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull
import timber.log.Timber
import mathutils.AuthResultFailure
import mathutils.ResourceSuccess
import mathutils.Result
import okhttp3.WebSocket
import participants.ChatParticipant
import retrofit2.Response
import threads.ChatThread

/**
 * Chat data: threads and messages from the chat service (REST), kept in `messages_list.db` (the
 * lists page from there), and new messages pushed over the realtime socket of an open thread.
 */
class MessagesThreadRepository(
    val api: MessagesThreadAPI,
    val entityMapper: MessageMapper,
    val chatListDao: ChatListDao,
    val messagesDao: ChatDaoBundleLoader,
    val chatsDao: ChatDaoBundle,
    private val subscriptionClient: GraphQlSubscriptionClient,
    val roomsInfoRepository: RoomsInfoRepository,
    val dispatcherProvider: DispatcherProviderImpl,
    val flagManager: FlagManager,
) {
    private val scope = CoroutineScope(SupervisorJob() + dispatcherProvider.io)

    /** Thread id -> socket subscription identifier, for each thread whose socket is open. */
    val subscriptions: MutableMap<String, String> = Collections.synchronizedMap(LinkedHashMap())

    /** Thread id -> its open socket. */
    val sockets: MutableMap<String, WebSocket> = Collections.synchronizedMap(LinkedHashMap())

    private val socketJobs = HashMap<String, Job>()

    /** The class whose threads were loaded last. */
    private var lastClassId: String? = null

    /** The signed-in user's id (the current profile). */
    val userId: String get() = roomsInfoRepository.currentProfile.value.id

    /** Loads a page of [classId]'s threads into the database; [pageToken] null is the first page (it replaces what is stored). */
    suspend fun loadThreadsPage(classId: String, pageToken: String?, pageSize: Int): Result<ChatList?> = call {
        lastClassId = classId
        api.getChatThreads(classId, pageToken, pageSize)
    }.let { result ->
        val dto = (result as? ResourceSuccess)?.data ?: return@let AuthResultFailure(null, (result as? AuthResultFailure)?.code ?: -1)
        val page = entityMapper.toChatThreads(dto, userId)
        messagesDao.saveChats(
            chatsDao,
            classId,
            page.chatThreads.map { entityMapper.toChatEntity(it.copy(classId = it.classId.ifEmpty { classId }), page.nextPageToken) },
            page.chatThreads.associate { thread -> thread.id to thread.participants.map(entityMapper::toParticipantEntity) },
            clear = pageToken == null,
        )
        ResourceSuccess(page)
    }

    /** The page token after the threads stored for [classId]. */
    suspend fun nextThreadsPageToken(classId: String): String? = messagesDao.lastPageToken(classId)

    /**
     * Loads a page of [threadId]'s messages older than [before] (null: the newest page, which
     * replaces the sent messages stored) in [language]; the result tells whether the last page was reached.
     */
    suspend fun loadMessagesPage(threadId: String, before: String?, pageSize: Int, language: String): Result<Boolean> {
        val result = call { api.getMessages(threadId, before, pageSize, language) }
        val dto = (result as? ResourceSuccess)?.data ?: return AuthResultFailure(false, (result as? AuthResultFailure)?.code ?: -1)
        val messages = dto.messages.orEmpty()
        messagesDao.saveMessages(
            threadId,
            messages.map { entityMapper.toMessageEntity(entityMapper.toMessage(it.withThread(threadId))) },
            messages.flatMap { message ->
                message.readBy.orEmpty().mapNotNull { receipt ->
                    receipt.userId?.let { ReadReceiptEntity(receipt.readAt ?: 0L, threadId, message.id.orEmpty(), it) }
                }
            },
            clear = before == null,
        )
        return ResourceSuccess(messages.size < pageSize || dto.nextPageToken.isNullOrEmpty())
    }

    /** The time of the oldest sent message stored for [threadId] (the next page's key). */
    suspend fun oldestMessageTime(threadId: String): String? = messagesDao.oldestMessageCreatedAt(threadId)

    /** A page of the files sent in [threadId] (newest first) after [pageToken] (null: the first page), with the next page's token. */
    suspend fun threadAttachments(threadId: String, pageToken: String?, pageSize: Int): Result<Pair<List<com.branelor.attachments.provider.domain.Attachment>, String?>> {
        val result = call { api.getThreadAttachments(threadId, pageToken, pageSize) }
        val dto = (result as? ResourceSuccess)?.data ?: return AuthResultFailure(emptyList<com.branelor.attachments.provider.domain.Attachment>() to null, (result as? AuthResultFailure)?.code ?: -1)
        val files = dto.attachments.orEmpty().map {
            com.branelor.attachments.provider.domain.Attachment(id = it.id.orEmpty(), public_url = it.url.orEmpty(), fileName = it.originalFileName ?: it.fileName.orEmpty(), mime_type = it.mimeType.orEmpty(), isFlagged = it.isFlagged ?: false)
        }
        return ResourceSuccess(files to dto.nextPageToken?.takeIf { it.isNotEmpty() })
    }

    /** Loads the newest messages of [threadId] in the background. */
    fun loadMessages(threadId: String) {
        scope.launch { loadMessagesPage(threadId, null, PAGE_SIZE, java.util.Locale.getDefault().language) }
    }

    suspend fun saveMessage(message: Message) = messagesDao.saveMessage(entityMapper.toMessageEntity(message))

    /** Sends [message] to its thread; [isAddFile] sends its attachments' ids with it. */
    suspend fun postMessage(message: Message, isAddFile: Boolean): Result<Message?> {
        val body = PostMessageRequestDTO(
            deliveryId = message.deliveryId,
            content = message.content,
            attachmentIds = if (isAddFile) message.messageAttachments.map { it.id }.filter { it.isNotEmpty() } else emptyList(),
        )
        val result = call { api.postMessage(message.chatThreadId, body) }
        val sent = (result as? ResourceSuccess)?.data ?: return AuthResultFailure(null, (result as? AuthResultFailure)?.code ?: -1)
        // The caller stores the outcome; the server's copy (same delivery id) replaces it when it comes back.
        return ResourceSuccess(entityMapper.toMessage(sent.withThread(message.chatThreadId)))
    }

    /** Sends again every message waiting (sending or failed); each one sent is stored as sent. */
    suspend fun trySendMessagesPendingToSend() {
        messagesDao.pendingMessages().forEach { entity ->
            val message = entityMapper.toMessage(entity)
            if (postMessage(message, true) !is ResourceSuccess) {
                saveMessage(message.copy(status = 2))
                throw IllegalStateException("Message ${message.id} could not be sent")
            }
            saveMessage(message.copy(status = 3))
        }
    }

    suspend fun deleteMessage(messageId: String) = messagesDao.deleteMessage(messageId)

    /** Marks the thread of [message] read up to it. */
    suspend fun markAsRead(message: com.branelor.chat.ui.models.MessageUI) = markAsRead(message.chatThreadId, message.id)

    /** After a thread is created in [classId] for [roomId], its new messages come over its socket. */
    fun sendMessage(classId: String, threadId: String, roomId: String) = subscribeToMessage(threadId)

    /** Loads the first page of the threads of the class loaded last again. */
    suspend fun refreshThreads() {
        lastClassId?.let { loadThreadsPage(it, null, PAGE_SIZE) }
    }

    /** Marks [threadId] read up to [messageId] on the server and stores the user's receipt. */
    suspend fun markAsRead(threadId: String, messageId: String) {
        if (call { api.markAsRead(threadId, MarkAsReadRequestDTO(messageId)) } is ResourceSuccess) {
            messagesDao.saveReadReceipt(ReadReceiptEntity(System.currentTimeMillis(), threadId, messageId, userId))
        }
    }

    /** The message [messageId] translated to [language]; the stored message keeps the translation. */
    fun translateMessage(messageId: String, language: String): Flow<Result<String>> = flow {
        val result = call { api.translateMessage(messageId, language) }
        val translated = (result as? ResourceSuccess)?.data
        if (translated == null) {
            emit(AuthResultFailure("", (result as? AuthResultFailure)?.code ?: -1))
            return@flow
        }
        messagesDao.findMessage(messageId)?.let {
            messagesDao.saveMessage(it.copy(translationText = translated.content, translationLanguage = language).also { copy -> copy.readReceipts = it.readReceipts })
        }
        emit(ResourceSuccess(translated.content))
    }

    /** Translates the message of [action] to the device language (the stored message shows it). */
    suspend fun translateMessage(action: app.chat.TranslateMessage) {
        translateMessage(action.id, java.util.Locale.getDefault().language).collect { }
    }

    /** Clears the stored translation of [messageId] (the original shows again). */
    suspend fun showOriginal(messageId: String) {
        messagesDao.findMessage(messageId)?.let { messagesDao.saveMessage(it.copy(translationText = "", translationLanguage = "")) }
    }

    /** Reports [messageId] with [reasonType] and [description]; the stored message becomes flagged. */
    fun flagMessage(messageId: String, description: String, reasonType: Int): Flow<Result<Message?>> = flow {
        emit(updateFromServer(call { api.flagMessage(messageId, FlagMessageRequestDTO(description, reasonType)) }))
    }

    /** Withdraws the user's report of [messageId]. */
    suspend fun removeFlag(messageId: String): Result<Message?> = updateFromServer(call { api.removeMessageFlag(messageId) })

    private suspend fun updateFromServer(result: Result<MessageDTO?>): Result<Message?> {
        val dto = (result as? ResourceSuccess)?.data ?: return AuthResultFailure(null, (result as? AuthResultFailure)?.code ?: -1)
        val message = entityMapper.toMessage(dto)
        saveMessage(message)
        return ResourceSuccess(message)
    }

    /** The members of [threadId]. */
    fun threadMembers(threadId: String): Flow<List<ChatParticipant>> = flow {
        val result = call { api.getThreadParticipants(threadId) }
        emit((result as? ResourceSuccess)?.data.orEmpty().map(entityMapper::toParticipant))
    }

    /** Who may receive a new thread's messages in [classId]. */
    suspend fun recipients(classId: String): List<ChatParticipant> =
        (call { api.getChatRecipients(classId) } as? ResourceSuccess)?.data.orEmpty().map(entityMapper::toParticipant)

    /** Who read [message]: the read receipts of everyone but its sender. */
    fun messageDetails(message: Message): Flow<Result<List<ReadReceiptEntity>>> = flow {
        val result = call { api.getReadReceipts(message.id) }
        val receipts = (result as? ResourceSuccess)?.data
        if (receipts == null) {
            emit(AuthResultFailure(emptyList(), (result as? AuthResultFailure)?.code ?: -1))
        } else {
            emit(ResourceSuccess(receipts.mapNotNull { r ->
                r.userId?.takeIf { it != message.createdBy.userId }?.let { ReadReceiptEntity(r.readAt ?: 0L, message.chatThreadId, message.id, it) }
            }))
        }
    }

    /** Who read [message] as stored (the thread's socket and the details screen store receipts), again on each change. */
    fun observeMessage(message: Message): Flow<Result<List<ReadReceiptEntity>>> =
        messagesDao.observeReadReceipts(message.id).map { receipts -> ResourceSuccess(receipts.filter { it.userId != message.createdBy.userId }) }

    /** The thread of exactly [participantIds] in [classId], or null when there is none. */
    suspend fun findChatThread(classId: String, roomId: String, participantIds: List<String>): Result<ChatThread?> =
        threadResult(call { api.findChatThread(CreateChatThreadRequestDTO(classId, roomId, participantIds)) })

    /** A new thread with [participantIds] in [classId]. */
    suspend fun createChatThread(classId: String, roomId: String, participantIds: List<String>): Result<ChatThread?> =
        threadResult(call { api.createChatThread(CreateChatThreadRequestDTO(classId, roomId, participantIds)) })

    private fun threadResult(result: Result<com.branelor.chat.provider.repository.remote.models.ChatThreadDTO?>): Result<ChatThread?> {
        if (result !is ResourceSuccess) return AuthResultFailure(null, (result as? AuthResultFailure)?.code ?: -1)
        val dto = result.data ?: return ResourceSuccess(null)
        return ResourceSuccess(entityMapper.toChatThreads(
            com.branelor.chat.provider.repository.remote.models.ChatListDTO(chatThreads = listOf(dto)), userId
        ).chatThreads.first())
    }

    /**
     * Opens the realtime socket of [threadId]: the server's messages on it are stored as they come
     * (the open thread shows them); when the socket drops it is opened again and subscribed anew.
     */
    fun subscribeToMessage(threadId: String) {
        if (subscriptions.containsKey(threadId)) return
        val identifier = Gson().toJson(JsonObject().apply {
            addProperty("channel", CHANNEL)
            addProperty("chat_thread_id", threadId)
        })
        val client = subscriptionClient.connect(scope) ?: return
        subscriptions[threadId] = identifier
        sockets[threadId] = client.webSocket
        val subscribe = Gson().toJson(JsonObject().apply {
            addProperty("command", "subscribe")
            addProperty("identifier", identifier)
        })
        app.socket.SocketCommandSender(client).sendCommand(subscribe)
        val job = scope.launch {
            for (update in client.incomingMessages) {
                val body = update.message?.body
                if (body != null) {
                    runCatching { Gson().fromJson(body, MessageDTO::class.java) }.getOrNull()
                        ?.let { saveMessage(entityMapper.toMessage(it.withThread(threadId))) }
                } else if (update.e is SocketAbortedException) {
                    // The client replaces a stalled socket right after this notice: subscribe on the new one
                    val dropped = sockets[threadId]
                    launch {
                        withTimeoutOrNull(RECONNECT_DELAY) { while (client.webSocket === dropped) delay(50) }
                        // Once per new socket (a closed socket's own notice follows), and not after unsubscribing
                        val renewed = synchronized(sockets) {
                            (client.webSocket !== dropped && sockets[threadId] === dropped).also { if (it) sockets[threadId] = client.webSocket }
                        }
                        if (renewed) app.socket.SocketCommandSender(client).sendCommand(subscribe)
                    }
                } else if (update.e != null) {
                    Timber.d(update.e, "Chat socket of $threadId failed")
                    // This job ends here: the broken socket is forgotten, a new one opens after a pause
                    synchronized(sockets) {
                        subscriptions.remove(threadId)
                        sockets.remove(threadId)
                    }
                    delay(RECONNECT_DELAY)
                    synchronized(sockets) { if (socketJobs[threadId] === coroutineContext[Job]) socketJobs.remove(threadId) }
                    subscribeToMessage(threadId)
                    return@launch
                }
            }
        }
        synchronized(sockets) { socketJobs[threadId] = job }
    }

    /** Closes the realtime socket of [threadId]. */
    fun unSubscribeToMessage(threadId: String) {
        subscriptions.remove(threadId)
        sockets.remove(threadId)?.close(1000, null)
        synchronized(sockets) { socketJobs.remove(threadId) }?.cancel()
    }

    private fun MessageDTO.withThread(threadId: String) = if (chatThreadId.isNullOrEmpty()) copy(chatThreadId = threadId) else this

    private suspend fun <T> call(request: suspend () -> Response<T>): Result<T?> = try {
        val response = request()
        if (response.isSuccessful) ResourceSuccess(response.body()) else AuthResultFailure(null, response.code(), response.message())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        Timber.d(e, "Chat request failed")
        AuthResultFailure(null, -1, e.message)
    }

    companion object {
        const val PAGE_SIZE = 20
        const val CHANNEL = "ChatThreadChannel"
        private const val RECONNECT_DELAY = 3000L
    }
}
