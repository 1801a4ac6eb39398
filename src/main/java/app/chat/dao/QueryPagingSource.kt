/*
 * Serves pages of a chat query by count and LIMIT/OFFSET, with row offsets as keys. load counts
 * the rows the query yields, reads one window of them, and returns it with the neighbouring
 * offsets. Rows are mapped by kind, and each page's participants or read receipts are filled in
 * through the MessagesListDB's DAO. An observer registered at the first load invalidates the
 * source when a watched table changes.
 */
package app.chat.dao

import androidx.collection.ArrayMap
import androidx.paging.PagingSource
import androidx.paging.PagingState
import androidx.room.CoroutinesRoom
import androidx.room.InvalidationTracker
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import com.branelor.chat.provider.repository.local.MessagesListDB
import database.MessageEntity
import entities.ParticipantEntity
import entities.ReadReceiptEntity
import java.util.concurrent.Callable

/**
 * A limit/offset paging source over a query of the chat database (what Room's paging support
 * generates for a DAO's PagingSource query): kind 0 reads threads of `chats` with their
 * participants, kind 1 reads `MessageEntity` rows with their thread's read receipts. It is
 * invalidated when any of [tables] changes.
 */
class QueryPagingSource(
    private val dao: Any,
    private val query: RoomSQLiteQuery,
    private val db: RoomDatabase,
    tables: Array<String>,
    private val kind: Int,
) : PagingSource<Int, Any>() {

    private val observer = object : InvalidationTracker.Observer(tables) {
        override fun onInvalidated(tables: Set<String>) = invalidate()
    }

    private val registered = java.util.concurrent.atomic.AtomicBoolean(false)

    /** Changes made before the first load do not invalidate this source: it watches from there on. */
    private fun registerObserver() {
        // compareAndSet lets only the first load register, even when loads run on different
        // threads; the callback removes the observer once the source is invalid.
        if (registered.compareAndSet(false, true)) {
            db.invalidationTracker.addWeakObserver(observer)
            registerInvalidatedCallback { db.invalidationTracker.removeObserver(observer) }
        }
    }

    /**
     * Casts db, so the database must be a MessagesListDB.
     */
    private val chatListDao: ChatListDao get() = (db as MessagesListDB).chatListDao()

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, Any> = CoroutinesRoom.execute(db, false, Callable {
        db.invalidationTracker.refreshVersionsSync()
        registerObserver()
        val count = count()
        // A prepend key is the first row already loaded, so the window ends there: key 30 with
        // loadSize 20 gives offset 10 and limit 20, and key 5 gives offset 0 and limit 5, so no
        // row is read twice.
        val offset = when (params) {
            is LoadParams.Prepend -> maxOf(0, params.key - params.loadSize)
            else -> params.key ?: 0
        }
        val limit = if (params is LoadParams.Prepend) minOf(params.loadSize, params.key) else params.loadSize
        val rows = rows(limit, offset)
        // With 45 rows, offset 40 and 5 rows read, nextKey is null and itemsAfter is 0; offset 0
        // gives a null prevKey.
        LoadResult.Page(
            data = rows,
            prevKey = if (offset <= 0) null else offset,
            nextKey = if (offset + rows.size >= count) null else offset + rows.size,
            itemsBefore = offset,
            itemsAfter = maxOf(0, count - offset - rows.size),
        )
    }).let { page -> if (invalid) LoadResult.Invalid() else page }

    /**
     * Restarts half an initial load before the anchor: anchor 50 with initialLoadSize 60 gives key
     * 20, clamped at 0.
     */
    override fun getRefreshKey(state: PagingState<Int, Any>): Int? =
        state.anchorPosition?.let { maxOf(0, it - state.config.initialLoadSize / 2) }

    private fun count(): Int {
        val countQuery = RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM ( ${query.sql} )", query.argCount)
        countQuery.copyArgumentsFrom(query)
        return db.query(countQuery).use { if (it.moveToFirst()) it.getInt(0) else 0 }.also { countQuery.release() }
    }

    private fun rows(limit: Int, offset: Int): List<Any> {
        // The added placeholders follow the query's own arguments: LIMIT at argCount + 1, OFFSET
        // at argCount + 2.
        val pageQuery = RoomSQLiteQuery.acquire("SELECT * FROM ( ${query.sql} ) LIMIT ? OFFSET ?", query.argCount + 2)
        pageQuery.copyArgumentsFrom(query)
        pageQuery.bindLong(query.argCount + 1, limit.toLong())
        pageQuery.bindLong(query.argCount + 2, offset.toLong())
        try {
            return if (kind == 0) chats(pageQuery) else messages(pageQuery)
        } finally {
            pageQuery.release()
        }
    }

    private fun chats(pageQuery: RoomSQLiteQuery): List<Any> {
        val chats = db.query(pageQuery).use { c ->
            fun text(name: String) = c.getString(c.getColumnIndexOrThrow(name))
            fun number(name: String) = c.getLong(c.getColumnIndexOrThrow(name))
            buildList {
                // next_page_token is read only if the column exists and is not null, so a query
                // without that column still maps.
                while (c.moveToNext()) add(
                    ChatEntity(
                        id = text("id"), classId = text("class_id"), termId = text("term_id"), channel = text("channel"),
                        title = text("title"), attachmentCount = text("attachment_count"), content = text("content"),
                        createdAt = text("created_at"), participantsCount = number("participants_count").toInt(),
                        unreadMessages = number("unread_messages") != 0L,
                        flaggedMessagesCount = number("flagged_messages_count").toInt(),
                        isLastMessageFlagged = number("is_last_message_flagged") != 0L,
                        studentDetail = text("student_detail"), senderName = text("sender_name"),
                        lastMessageReadAt = number("last_message_read_at"), threadType = text("thread_type"),
                        lastMessageSendAt = number("last_message_send_at"),
                        nextPageToken = c.getColumnIndex("next_page_token").takeIf { it >= 0 && !c.isNull(it) }?.let(c::getString),
                    )
                )
            }
        }
        // Each thread id on the page is given an empty list, which tells the fill call which
        // threads to load; a thread left without entries maps to an empty list.
        val participants = ArrayMap<String, ArrayList<ParticipantEntity>>()
        chats.forEach { participants[it.id] = ArrayList() }
        chatListDao.fillThreadParticipants(participants)
        return chats.map { ChatWithParticipants(it, participants[it.id].orEmpty()) }
    }

    private fun messages(pageQuery: RoomSQLiteQuery): List<Any> {
        val messages = db.query(pageQuery).use { c -> buildList { while (c.moveToNext()) add(FindMessageCallable.readMessage(c)) } }
        val receipts = ArrayMap<String, ArrayList<ReadReceiptEntity>>()
        // Receipts are keyed by thread id, not message id, so every message of one thread gets the
        // same list object.
        messages.forEach { receipts[it.chatThreadId] = ArrayList() }
        chatListDao.fillReadReceipts(receipts)
        messages.forEach { it.readReceipts = receipts[it.chatThreadId].orEmpty() }
        return messages
    }
}
