/*
 * Implements the chat Room database, which Room instantiates by name for MessagesListDB. It hands
 * out one lazily built instance of each DAO and creates the five tables from CREATE_TABLES for a
 * new file. Once the database opens, it watches TABLES for changes, and clearAllTables empties
 * them in one transaction. TABLES and CREATE_TABLES must stay in step, since creating uses one
 * list while dropping, observing and clearing use the other.
 */
package com.branelor.chat.provider.repository.local

import androidx.room.DatabaseConfiguration
import androidx.room.InvalidationTracker
import androidx.room.RoomOpenHelper
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper
import app.chat.dao.ChatDaoBundle
import app.chat.dao.ChatDaoBundleLoader
import app.chat.dao.ChatListDao

/** Hand-written Room implementation of [MessagesListDB] (what Room's compiler would generate). */
class MessagesListDB_Impl : MessagesListDB() {

    private val chatListDao by lazy { ChatListDao(this) }
    /**
     * Built from the same chatListDao instance that chatListDao() returns, so the two share it.
     */
    private val chatDaoBundleLoader by lazy { ChatDaoBundleLoader(this, chatListDao) }
    private val chatDaoBundle by lazy { ChatDaoBundle(this) }

    override fun chatListDao(): ChatListDao = chatListDao

    override fun chatDaoBundleLoader(): ChatDaoBundleLoader = chatDaoBundleLoader

    override fun chatDaoBundle(): ChatDaoBundle = chatDaoBundle

    override fun createOpenHelper(config: DatabaseConfiguration): SupportSQLiteOpenHelper {
        // IDENTITY_HASH is given as both the identity hash and the legacy hash that RoomOpenHelper
        // compares with the hash stored in the file.
        val callback = RoomOpenHelper(config, object : RoomOpenHelper.Delegate(VERSION) {
            override fun createAllTables(db: SupportSQLiteDatabase) {
                CREATE_TABLES.forEach(db::execSQL)
            }

            override fun dropAllTables(db: SupportSQLiteDatabase) {
                // Room calls this when it rebuilds the database, for example on a destructive
                // fallback after a version change. A table missing from TABLES would survive the
                // rebuild.
                TABLES.forEach { db.execSQL("DROP TABLE IF EXISTS `$it`") }
            }

            override fun onCreate(db: SupportSQLiteDatabase) = Unit

            override fun onOpen(db: SupportSQLiteDatabase) {
                // Stores the opened database and starts invalidation tracking on it, so observers
                // of the tables in TABLES hear about writes.
                mDatabase = db
                internalInitInvalidationTracker(db)
            }

            // Reports every schema as valid without checking it, so an existing file's tables are
            // never compared with CREATE_TABLES.
            override fun onValidateSchema(db: SupportSQLiteDatabase) = RoomOpenHelper.ValidationResult(true, null)
        }, IDENTITY_HASH, IDENTITY_HASH)
        return config.sqliteOpenHelperFactory.create(
            SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(callback).build()
        )
    }

    /**
     * Only the tables named in TABLES are watched, so writes to any other table would not notify
     * Room's observers.
     */
    override fun createInvalidationTracker(): InvalidationTracker = InvalidationTracker(this, *TABLES)

    override fun clearAllTables() {
        assertNotMainThread()
        val db = openHelper.writableDatabase
        try {
            // All deletes share one transaction. If any delete fails, setTransactionSuccessful is
            // skipped and endTransaction rolls back, leaving every table as it was. No CREATE
            // statement declares a foreign key, so the order of TABLES does not matter.
            beginTransaction()
            TABLES.forEach { db.execSQL("DELETE FROM `$it`") }
            setTransactionSuccessful()
        } finally {
            endTransaction()
        }
    }

    companion object {
        private const val VERSION = 1
        private const val IDENTITY_HASH = "messages_list_db_v1"

        val TABLES = arrayOf("chats", "MessageEntity", "ParticipantEntity", "ParticipantChatThreadCrossRef", "ReadReceiptEntity")

        /**
         * ParticipantChatThreadCrossRef is keyed on (userId, chatThreadId) and ReadReceiptEntity
         * on (message_id, user_id), so each pair is stored once. In chats, only next_page_token
         * may be null.
         */
        val CREATE_TABLES = listOf(
            "CREATE TABLE IF NOT EXISTS `chats` (`id` TEXT NOT NULL, `class_id` TEXT NOT NULL, `term_id` TEXT NOT NULL, " +
                "`channel` TEXT NOT NULL, `title` TEXT NOT NULL, `attachment_count` TEXT NOT NULL, `content` TEXT NOT NULL, " +
                "`created_at` TEXT NOT NULL, `participants_count` INTEGER NOT NULL, `unread_messages` INTEGER NOT NULL, " +
                "`flagged_messages_count` INTEGER NOT NULL, `is_last_message_flagged` INTEGER NOT NULL, " +
                "`student_detail` TEXT NOT NULL, `sender_name` TEXT NOT NULL, `last_message_read_at` INTEGER NOT NULL, " +
                "`thread_type` TEXT NOT NULL, `last_message_send_at` INTEGER NOT NULL, `next_page_token` TEXT, PRIMARY KEY(`id`))",
            "CREATE TABLE IF NOT EXISTS `MessageEntity` (`message_id` TEXT NOT NULL, `delivery_id` TEXT NOT NULL, " +
                "`chat_thread_id` TEXT NOT NULL, `created_at` TEXT NOT NULL, `created_by` TEXT, `content` TEXT NOT NULL, " +
                "`status` INTEGER NOT NULL, `attachments` TEXT NOT NULL, `is_flagged` INTEGER NOT NULL, `flag_details` TEXT, " +
                "`translation_text` TEXT NOT NULL, `translation_language` TEXT NOT NULL, `message_type` TEXT, " +
                "`mark_as_read` INTEGER NOT NULL, `visibility` INTEGER NOT NULL, `association` TEXT, PRIMARY KEY(`message_id`))",
            "CREATE TABLE IF NOT EXISTS `ParticipantEntity` (`userId` TEXT NOT NULL, `participantId` TEXT, `first_name` TEXT, " +
                "`last_name` TEXT, `email` TEXT, `avatar_url` TEXT, `type` TEXT, `wards` TEXT, PRIMARY KEY(`userId`))",
            "CREATE TABLE IF NOT EXISTS `ParticipantChatThreadCrossRef` (`userId` TEXT NOT NULL, `chatThreadId` TEXT NOT NULL, " +
                "PRIMARY KEY(`userId`, `chatThreadId`))",
            "CREATE TABLE IF NOT EXISTS `ReadReceiptEntity` (`read_at_timestamp` INTEGER NOT NULL, `thread_id` TEXT NOT NULL, " +
                "`message_id` TEXT NOT NULL, `user_id` TEXT NOT NULL, PRIMARY KEY(`message_id`, `user_id`))",
        )
    }
}
