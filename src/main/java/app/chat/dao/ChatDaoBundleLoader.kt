package app.chat.dao

import androidx.room.CoroutinesRoom
import androidx.room.RoomDatabase
import androidx.room.withTransaction
import androidx.sqlite.db.SimpleSQLiteQuery
import database.MessageEntity
import entities.ParticipantChatThreadCrossRef
import entities.ParticipantEntity
import entities.ReadReceiptEntity
import java.util.concurrent.Callable

/**
 * The queries of the chat repository over `messages_list.db` that [ChatListDao] does not hold:
 * threads of a class, a thread's messages, pending sends. Writes go through [ChatListDao]'s and
 * [ChatDaoBundle]'s adapters.
 */
class ChatDaoBundleLoader(val database: RoomDatabase, private val chatListDao: ChatListDao) {

    /** Replaces (or, with [clear], first drops) the threads of [classId] with [chats] and their participants. */
    suspend fun saveChats(
        bundle: ChatDaoBundle,
        classId: String,
        chats: List<ChatEntity>,
        participants: Map<String, List<ParticipantEntity>>,
        clear: Boolean,
    ) = database.withTransaction {
        if (clear) execute("DELETE FROM chats WHERE class_id = ?", classId)
        bundle.insertAdapter.insert(chats)
        participants.forEach { (threadId, members) ->
            val statement = chatListDao.participantInserter.acquire()
            try {
                statement.bindString(1, threadId)
                statement.executeUpdateDelete()
            } finally {
                chatListDao.participantInserter.release(statement)
            }
            chatListDao.userParticipantsLoader.insert(members)
            chatListDao.threadParticipantsLoader.insert(members.map { ParticipantChatThreadCrossRef(it.userId, threadId) })
        }
    }

    /** The page token that loads the threads after those stored for [classId]; null when none is stored. */
    suspend fun lastPageToken(classId: String): String? = query(
        "SELECT next_page_token FROM chats WHERE class_id = ? ORDER BY last_message_send_at ASC LIMIT 1", classId
    ) { if (it.moveToFirst() && !it.isNull(0)) it.getString(0) else null }

    /** Stores a page of a thread's messages (with their read receipts); [clear] first drops the sent ones stored. */
    suspend fun saveMessages(threadId: String, messages: List<MessageEntity>, receipts: List<ReadReceiptEntity>, clear: Boolean) =
        database.withTransaction {
            if (clear) execute("DELETE FROM MessageEntity WHERE chat_thread_id = ? AND status = 3", threadId)
            messages.forEach { dropOtherCopies(it) }
            chatListDao.messagesLoader.insert(messages)
            chatListDao.readReceiptsLoader.insert(receipts)
        }

    /**
     * Stores one message, replacing the one with the same id or the same delivery id (its local
     * copy); a local copy (its id is its delivery id) is dropped once the server's copy is stored.
     */
    suspend fun saveMessage(message: MessageEntity) = database.withTransaction {
        val serverCopyStored = message.messageId == message.deliveryId && query(
            "SELECT COUNT(*) FROM MessageEntity WHERE delivery_id = ? AND message_id != ?", message.deliveryId, message.messageId
        ) { it.moveToFirst() && it.getInt(0) > 0 }
        if (!serverCopyStored) {
            dropOtherCopies(message)
            chatListDao.messagesLoader.insert(message)
        }
    }

    private suspend fun dropOtherCopies(message: MessageEntity) {
        if (message.deliveryId.isNotEmpty()) {
            execute("DELETE FROM MessageEntity WHERE delivery_id = ? AND message_id != ?", message.deliveryId, message.messageId)
        }
    }

    suspend fun deleteMessage(messageId: String) = execute("DELETE FROM MessageEntity WHERE message_id = ?", messageId)

    suspend fun saveReadReceipt(receipt: ReadReceiptEntity) =
        CoroutinesRoom.execute(database, true, Callable { chatListDao.readReceiptsLoader.insert(receipt) })

    /** Messages not yet sent: sending (1) or failed (2), oldest first. */
    suspend fun pendingMessages(): List<MessageEntity> =
        query("SELECT * FROM MessageEntity WHERE status IN (?, ?) ORDER BY created_at ASC", 1, 2) { cursor ->
            buildList { while (cursor.moveToNext()) add(FindMessageCallable.readMessage(cursor)) }
        }

    /** The oldest stored sent message's time in [threadId] (the messages' page key), or null. */
    suspend fun oldestMessageCreatedAt(threadId: String): String? = query(
        "SELECT created_at FROM MessageEntity WHERE chat_thread_id = ? AND status = 3 ORDER BY created_at ASC LIMIT 1", threadId
    ) { if (it.moveToFirst()) it.getString(0) else null }

    /** The newest sent message stored for [threadId], or null. */
    suspend fun newestMessage(threadId: String): MessageEntity? = query(
        "SELECT * FROM MessageEntity WHERE chat_thread_id = ? AND status = 3 ORDER BY created_at DESC LIMIT 1", threadId
    ) { if (it.moveToFirst()) FindMessageCallable.readMessage(it) else null }

    /** The read receipts of [messageId], anew whenever the stored receipts change. */
    fun observeReadReceipts(messageId: String): kotlinx.coroutines.flow.Flow<List<ReadReceiptEntity>> =
        CoroutinesRoom.createFlow(database, false, arrayOf("ReadReceiptEntity"), Callable {
            database.query(SimpleSQLiteQuery("SELECT * FROM ReadReceiptEntity WHERE message_id = ?", arrayOf(messageId))).use { c ->
                buildList {
                    while (c.moveToNext()) add(ReadReceiptEntity(
                        c.getLong(c.getColumnIndexOrThrow("read_at_timestamp")), c.getString(c.getColumnIndexOrThrow("thread_id")),
                        c.getString(c.getColumnIndexOrThrow("message_id")), c.getString(c.getColumnIndexOrThrow("user_id")),
                    ))
                }
            }
        })

    suspend fun findMessage(messageId: String): MessageEntity? =
        chatListDao.findMessageById(messageId) as MessageEntity?

    private suspend fun execute(sql: String, vararg args: Any) = CoroutinesRoom.execute(database, true, Callable {
        database.runInTransaction { database.openHelper.writableDatabase.execSQL(sql, args) }
    })

    private suspend fun <T> query(sql: String, vararg args: Any, read: (android.database.Cursor) -> T): T =
        CoroutinesRoom.execute(database, false, Callable {
            database.query(SimpleSQLiteQuery(sql, args)).use(read)
        })
}
