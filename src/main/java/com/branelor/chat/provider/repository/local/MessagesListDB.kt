/*
 * Declares the chat Room database: five entity tables at schema version 1, with no schema file
 * exported. Room builds it through MessagesListDB_Impl.
 */
package com.branelor.chat.provider.repository.local

import androidx.room.Database
import androidx.room.RoomDatabase
import app.chat.dao.ChatDaoBundle
import app.chat.dao.ChatDaoBundleLoader
import app.chat.dao.ChatEntity
import app.chat.dao.ChatListDao
import database.MessageEntity
import entities.ParticipantChatThreadCrossRef
import entities.ParticipantEntity
import entities.ReadReceiptEntity

/** The chat database `messages_list.db` (threads, messages, participants, read receipts). */
@Database(
    entities = [ChatEntity::class, MessageEntity::class, ParticipantEntity::class,
        ParticipantChatThreadCrossRef::class, ReadReceiptEntity::class],
    version = 1,
    exportSchema = false,
)
/**
 * MessagesListDB_Impl implements each DAO getter, returning one lazily created instance per
 * database object.
 */
abstract class MessagesListDB : RoomDatabase() {
    abstract fun chatListDao(): ChatListDao
    abstract fun chatDaoBundleLoader(): ChatDaoBundleLoader
    abstract fun chatDaoBundle(): ChatDaoBundle
}
