/*
 * Keeps push-notification groups in one table. getGroups and observeGroups both run SELECT_ALL
 * through NotificationsDaoCallable, saveGroups replaces every row, and setSubscribed changes one
 * group's flag. Booleans are stored as 0 or 1, and any non-zero value reads back as true.
 */
package app.db.dao

import android.database.Cursor
import androidx.room.CoroutinesRoom
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.withTransaction
import app.notifications.NotificationGroupEntity
import app.notifications.NotificationsDaoCallable
import java.util.concurrent.Callable
import kotlinx.coroutines.flow.Flow

/** Hand-written Room implementation of [NotificationsDao] (what Room's compiler would generate). */
class NotificationsDao_Impl(val database: RoomDatabase) : NotificationsDao {

    /**
     * Runs the callable once, outside a transaction, with SELECT_ALL taken from Room's shared
     * query pool and no arguments to bind.
     */
    override suspend fun getGroups(): List<NotificationGroupEntity> =
        CoroutinesRoom.execute(database, false, NotificationsDaoCallable(this, RoomSQLiteQuery.acquire(SELECT_ALL, 0), 1))

    /**
     * This is the same query as getGroups, but Room runs the callable again each time
     * NotificationGroupEntity is invalidated, so a new list is emitted after every change.
     */
    override fun observeGroups(): Flow<List<NotificationGroupEntity>> = CoroutinesRoom.createFlow(
        database, false, TABLES.toTypedArray(), NotificationsDaoCallable(this, RoomSQLiteQuery.acquire(SELECT_ALL, 0), 2)
    )

    override suspend fun saveGroups(groups: List<NotificationGroupEntity>) {
        // The delete and the inserts share one transaction, so readers see either the old rows or
        // the new ones. An empty list leaves the table empty, and for duplicate ids INSERT OR
        // REPLACE keeps the last one.
        database.withTransaction {
            val db = database.openHelper.writableDatabase
            db.execSQL("DELETE FROM NotificationGroupEntity")
            groups.forEach { group ->
                db.execSQL(
                    "INSERT OR REPLACE INTO NotificationGroupEntity (id, name, sectionId, subscribed, isNew) VALUES (?,?,?,?,?)",
                    arrayOf<Any?>(group.id, group.name, group.sectionId, group.subscribed.toInt(), group.isNew.toInt())
                )
            }
        }
    }

    override suspend fun setSubscribed(id: Long, subscribed: Boolean) {
        // true runs the update in a transaction, and refreshVersionsAsync then asks the tracker to
        // check for changes so observers are notified. An unknown id updates no row.
        CoroutinesRoom.execute(database, true, Callable {
            database.openHelper.writableDatabase.execSQL(
                "UPDATE NotificationGroupEntity SET subscribed = ? WHERE id = ?", arrayOf<Any?>(subscribed.toInt(), id)
            )
            database.invalidationTracker.refreshVersionsAsync()
        })
    }

    /** The groups [query] selects. */
    fun read(query: RoomSQLiteQuery): List<NotificationGroupEntity> =
        database.query(query, null).use { cursor ->
            buildList {
                // A null name becomes an empty string, and an empty result gives an empty list.
                while (cursor.moveToNext()) {
                    add(
                        NotificationGroupEntity(
                            cursor.getLong(cursor.column("id")), cursor.getString(cursor.column("name")).orEmpty(),
                            cursor.getLong(cursor.column("sectionId")), cursor.getInt(cursor.column("subscribed")) != 0,
                            cursor.getInt(cursor.column("isNew")) != 0
                        )
                    )
                }
            }
        }

    private fun Cursor.column(name: String) = getColumnIndexOrThrow(name)
    private fun Boolean.toInt() = if (this) 1 else 0

    companion object {
        const val SELECT_ALL = "SELECT * FROM NotificationGroupEntity"

        /** Tables of this DAO, for the database's open helper. */
        val CREATE_TABLES = listOf(
            "CREATE TABLE IF NOT EXISTS `NotificationGroupEntity` (`id` INTEGER NOT NULL, `name` TEXT NOT NULL, " +
                "`sectionId` INTEGER NOT NULL, `subscribed` INTEGER NOT NULL, `isNew` INTEGER NOT NULL, PRIMARY KEY(`id`))"
        )
        val TABLES = listOf("NotificationGroupEntity")
    }
}
