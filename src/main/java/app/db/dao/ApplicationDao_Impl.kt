/*
 * Keeps at most one school app row: save deletes every row and inserts the given one inside a
 * transaction, and observe reads the first row again each time the table changes.
 */
package app.db.dao

import androidx.room.CoroutinesRoom
import androidx.room.RoomDatabase
import androidx.room.withTransaction
import androidx.sqlite.db.SimpleSQLiteQuery
import app.application.SchoolAppEntity
import java.util.concurrent.Callable
import kotlinx.coroutines.flow.Flow

/** Hand-written Room implementation of [ApplicationDao] (what Room's compiler would generate). */
class ApplicationDao_Impl(val database: RoomDatabase) : ApplicationDao {

    /**
     * Room runs read again whenever its invalidation tracker reports a change to a table in
     * TABLES; false means the read is not wrapped in a transaction.
     */
    override fun observe(): Flow<SchoolAppEntity?> =
        CoroutinesRoom.createFlow(database, false, TABLES.toTypedArray(), Callable { read() })

    override suspend fun save(app: SchoolAppEntity) {
        database.withTransaction {
            val db = database.openHelper.writableDatabase
            db.execSQL("DELETE FROM SchoolAppEntity")
            db.execSQL(
                "INSERT INTO SchoolAppEntity (id, name, language) VALUES (?,?,?)",
                arrayOf<Any?>(app.id, app.name, app.language)
            )
        }
    }

    /**
     * Without ORDER BY, LIMIT 1 takes whichever row SQLite returns first, which is the saved app
     * since save keeps only one row. The result is null when the table is empty, and a null text
     * column becomes an empty string.
     */
    private fun read(): SchoolAppEntity? =
        database.query(SimpleSQLiteQuery("SELECT * FROM SchoolAppEntity LIMIT 1"), null).use { cursor ->
            if (!cursor.moveToFirst()) null
            else SchoolAppEntity(
                cursor.getLong(cursor.getColumnIndexOrThrow("id")),
                cursor.getString(cursor.getColumnIndexOrThrow("name")).orEmpty(),
                cursor.getString(cursor.getColumnIndexOrThrow("language")).orEmpty()
            )
        }

    companion object {
        /** Tables of this DAO, for the database's open helper. */
        val CREATE_TABLES = listOf(
            "CREATE TABLE IF NOT EXISTS `SchoolAppEntity` (`id` INTEGER NOT NULL, `name` TEXT NOT NULL, " +
                "`language` TEXT NOT NULL, PRIMARY KEY(`id`))"
        )
        val TABLES = listOf("SchoolAppEntity")
    }
}
