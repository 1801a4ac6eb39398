/*
 * Stores schools, their categories and each category's filters in three tables, linked by schoolId
 * and categoryId. insertSchools empties all three tables and writes the nested lists inside one
 * transaction. readSchools reads each table once and joins the rows in memory, giving schools that
 * hold their categories and filters, each level ordered by position. observeSchools repeats that
 * read whenever any of the three tables changes, and activateSchool and deactivateSchool set one
 * school's isActive flag.
 */
package app.db.dao

import android.database.Cursor
import androidx.room.CoroutinesRoom
import androidx.room.RoomDatabase
import androidx.room.withTransaction
import androidx.sqlite.db.SimpleSQLiteQuery
import app.query.model.CategoryItemEntity
import app.query.model.CategoryWithFilters
import app.query.model.EventsFilterSelectionEntity
import app.query.model.SchoolDbEntity
import app.query.model.SchoolWithCategories
import app.query.model.SchoolWithSections
import java.util.concurrent.Callable
import kotlinx.coroutines.flow.Flow

/**
 * Hand-written Room implementation of [OrganizationDao] (what Room's compiler would generate).
 */
class OrganizationDao_Impl(private val database: RoomDatabase) : OrganizationDao {

    /**
     * true wraps each read in a transaction, so the three SELECTs in readSchools all see one state
     * of the database.
     */
    override fun observeSchools(): Flow<List<SchoolWithSections>> = CoroutinesRoom.createFlow(
        database,
        true,
        arrayOf("SchoolDbEntity", "CategoryItemEntity", "EventsFilterSelectionEntity"),
        Callable { readSchools() }
    )

    override suspend fun getSchools(): List<SchoolWithSections> =
        CoroutinesRoom.execute(database, true, Callable { readSchools() })

    override suspend fun insertSchools(schools: List<SchoolWithCategories>) {
        database.withTransaction {
            val db = database.openHelper.writableDatabase
            // All three tables are emptied first, so schools, categories or filters that are not
            // in the new list are gone afterwards; an empty list leaves every table empty.
            db.execSQL("DELETE FROM EventsFilterSelectionEntity")
            db.execSQL("DELETE FROM CategoryItemEntity")
            db.execSQL("DELETE FROM SchoolDbEntity")
            // Destructuring takes the school and its categories out of each SchoolWithCategories,
            // and the category and its filters below; this needs component1 and component2 on
            // those types, as data classes have.
            schools.forEach { (school, categories) ->
                db.execSQL(
                    "INSERT OR REPLACE INTO SchoolDbEntity (id, name, alias, token, isActive, isHomeScreenEnabled, " +
                        "isCombinedFeedEnabled, position, appButtonText, appToggleName, logoUrl) VALUES (?,?,?,?,?,?,?,?,?,?,?)",
                    arrayOf<Any?>(
                        school.id, school.name, school.alias, school.token, school.isActive.toInt(),
                        school.isHomeScreenEnabled.toInt(), school.isCombinedFeedEnabled.toInt(), school.position,
                        school.appButtonText, school.appToggleName, school.logoUrl
                    )
                )
                // category.schoolId is written as the category holds it, not copied from the
                // enclosing school, and readSchools groups categories by that stored value.
                categories.forEach { (category, filters) ->
                    db.execSQL(
                        "INSERT OR REPLACE INTO CategoryItemEntity (id, name, icon, forms, type, featuresJson, schoolId, position) " +
                            "VALUES (?,?,?,?,?,?,?,?)",
                        arrayOf<Any?>(
                            category.id, category.name, category.icon, category.forms, category.type,
                            category.featuresJson, category.schoolId, category.position
                        )
                    )
                    // Filters are keyed by id and categoryId together, so one filter id can appear
                    // under several categories; for a repeated pair, INSERT OR REPLACE keeps the
                    // last one.
                    filters.forEach { filter ->
                        db.execSQL(
                            "INSERT OR REPLACE INTO EventsFilterSelectionEntity (id, name, position, categoryId) VALUES (?,?,?,?)",
                            arrayOf<Any?>(filter.id, filter.name, filter.position, filter.categoryId)
                        )
                    }
                }
            }
        }
    }

    override suspend fun activateSchool(id: Long) = setActive(id, true)

    override suspend fun deactivateSchool(id: Long) = setActive(id, false)

    /**
     * Runs in a transaction, then refreshVersionsAsync asks the invalidation tracker to check for
     * changes so observeSchools reads again. An unknown id updates no row.
     */
    private suspend fun setActive(id: Long, active: Boolean) {
        CoroutinesRoom.execute(database, true, Callable {
            database.openHelper.writableDatabase.execSQL(
                "UPDATE SchoolDbEntity SET isActive = ? WHERE id = ?", arrayOf<Any?>(active.toInt(), id)
            )
            database.invalidationTracker.refreshVersionsAsync()
        })
    }

    /**
     * Runs one query per table and then groups the rows in memory: filters by categoryId,
     * categories by schoolId. For example, school 7 with category 3 (filters 10 and 11) and
     * category 4 (no filters) gives one SchoolWithSections holding 3 with [10, 11] and 4 with an
     * empty list. Rows whose parent id matches no stored row are dropped.
     */
    private fun readSchools(): List<SchoolWithSections> {
        val filters = query("SELECT * FROM EventsFilterSelectionEntity ORDER BY position") {
            EventsFilterSelectionEntity(it.long("id"), it.string("name"), it.int("position"), it.long("categoryId"))
        }.groupBy { it.categoryId }
        val categories = query("SELECT * FROM CategoryItemEntity ORDER BY position") {
            // type is read with getString directly, so a null type stays null, while the other
            // text columns become empty strings.
            CategoryItemEntity(
                it.long("id"), it.string("name"), it.string("icon"), it.string("forms"),
                it.getString(it.getColumnIndexOrThrow("type")), it.string("featuresJson"), it.long("schoolId"),
                it.int("position")
            )
        }.groupBy { it.schoolId }
        return query("SELECT * FROM SchoolDbEntity ORDER BY position") {
            SchoolDbEntity(
                it.long("id"), it.string("name"), it.string("alias"), it.string("token"), it.int("isActive") != 0,
                it.int("isHomeScreenEnabled") != 0, it.int("isCombinedFeedEnabled") != 0, it.int("position"),
                it.string("appButtonText"), it.string("appToggleName"), it.string("logoUrl")
            )
        }.map { school ->
            SchoolWithSections(
                school,
                categories[school.id].orEmpty().map { CategoryWithFilters(it, filters[it.id].orEmpty()) }
            )
        }
    }

    /**
     * Maps each row with row and closes the cursor even if the mapper throws; a missing column
     * throws IllegalArgumentException from getColumnIndexOrThrow.
     */
    private fun <T> query(sql: String, row: (Cursor) -> T): List<T> =
        database.query(SimpleSQLiteQuery(sql), null).use { cursor ->
            buildList { while (cursor.moveToNext()) add(row(cursor)) }
        }

    private fun Cursor.long(column: String) = getLong(getColumnIndexOrThrow(column))
    private fun Cursor.int(column: String) = getInt(getColumnIndexOrThrow(column))
    private fun Cursor.string(column: String) = getString(getColumnIndexOrThrow(column)).orEmpty()
    private fun Boolean.toInt() = if (this) 1 else 0

    companion object {
        /** Tables of this DAO, for the database's open helper. */
        val CREATE_TABLES = listOf(
            "CREATE TABLE IF NOT EXISTS `SchoolDbEntity` (`id` INTEGER NOT NULL, `name` TEXT NOT NULL, `alias` TEXT NOT NULL, " +
                "`token` TEXT NOT NULL, `isActive` INTEGER NOT NULL, `isHomeScreenEnabled` INTEGER NOT NULL, " +
                "`isCombinedFeedEnabled` INTEGER NOT NULL, `position` INTEGER NOT NULL, `appButtonText` TEXT NOT NULL, " +
                "`appToggleName` TEXT NOT NULL, `logoUrl` TEXT NOT NULL, PRIMARY KEY(`id`))",
            "CREATE TABLE IF NOT EXISTS `CategoryItemEntity` (`id` INTEGER NOT NULL, `name` TEXT NOT NULL, `icon` TEXT NOT NULL, " +
                "`forms` TEXT NOT NULL, `type` TEXT, `featuresJson` TEXT NOT NULL, `schoolId` INTEGER NOT NULL, " +
                "`position` INTEGER NOT NULL, PRIMARY KEY(`id`))",
            "CREATE TABLE IF NOT EXISTS `EventsFilterSelectionEntity` (`id` INTEGER NOT NULL, `name` TEXT NOT NULL, " +
                "`position` INTEGER NOT NULL, `categoryId` INTEGER NOT NULL, PRIMARY KEY(`id`, `categoryId`))"
        )
        val TABLES = listOf("SchoolDbEntity", "CategoryItemEntity", "EventsFilterSelectionEntity")
    }
}
