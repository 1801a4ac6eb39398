/*
 * Provides Room with the database's open helper, invalidation tracker and table clearing. All
 * three are driven by the table names and CREATE statements exposed by the three DAO
 * implementations. The open helper creates every DAO's tables on a fresh file and drops them by
 * name when Room asks. On open it records the database and starts invalidation tracking. Schema
 * validation always passes, so only VERSION and IDENTITY_HASH are compared with the stored file.
 * Each DAO is built lazily on first request and reused afterwards.
 */
package com.branelor.db

import androidx.room.DatabaseConfiguration
import androidx.room.InvalidationTracker
import androidx.room.RoomOpenHelper
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper
import app.db.dao.ApplicationDao
import app.db.dao.ApplicationDao_Impl
import app.db.dao.NotificationsDao
import app.db.dao.NotificationsDao_Impl
import app.db.dao.OrganizationDao
import app.db.dao.OrganizationDao_Impl

/**
 * Hand-written Room implementation of [BlackHatDb] (what Room's compiler would generate). A DAO
 * joining this database adds its tables to [TABLES] and [CREATE_TABLES].
 */
class BlackHatDb_Impl : BlackHatDb() {

    private val organizationDao by lazy { OrganizationDao_Impl(this) }

    override fun organizationDao(): OrganizationDao = organizationDao

    private val notificationsDao by lazy { NotificationsDao_Impl(this) }

    override fun notificationsDao(): NotificationsDao = notificationsDao

    private val applicationDao by lazy { ApplicationDao_Impl(this) }

    override fun applicationDao(): ApplicationDao = applicationDao

    override fun createOpenHelper(config: DatabaseConfiguration): SupportSQLiteOpenHelper {
        // Both hash arguments are the same IDENTITY_HASH string, and RoomOpenHelper checks them
        // against what the file has stored.
        val callback = RoomOpenHelper(config, object : RoomOpenHelper.Delegate(VERSION) {
            override fun createAllTables(db: SupportSQLiteDatabase) {
                // Runs each DAO's CREATE statements in the order of CREATE_TABLES.
                CREATE_TABLES.forEach(db::execSQL)
            }

            override fun dropAllTables(db: SupportSQLiteDatabase) {
                // Backticks quote each name, and tables that don't exist are skipped.
                TABLES.forEach { db.execSQL("DROP TABLE IF EXISTS `$it`") }
            }

            // A fresh database needs no setup beyond createAllTables.
            override fun onCreate(db: SupportSQLiteDatabase) = Unit

            override fun onOpen(db: SupportSQLiteDatabase) {
                // The database is stored before invalidation tracking is started on it.
                mDatabase = db
                internalInitInvalidationTracker(db)
            }

            // Accepts any stored schema without comparing its tables.
            override fun onValidateSchema(db: SupportSQLiteDatabase) = RoomOpenHelper.ValidationResult(true, null)
        }, IDENTITY_HASH, IDENTITY_HASH)
        return config.sqliteOpenHelperFactory.create(
            SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(callback).build()
        )
    }

    /**
     * Tracks exactly the tables in TABLES, so observers hear of changes to any of them.
     */
    override fun createInvalidationTracker(): InvalidationTracker = InvalidationTracker(this, *TABLES.toTypedArray())

    override fun clearAllTables() {
        // Throws if called on the main thread, because the deletes below run synchronously.
        assertNotMainThread()
        val db = openHelper.writableDatabase
        try {
            beginTransaction()
            // Deletes rows but keeps the tables. Because this runs in one transaction, an
            // exception skips setTransactionSuccessful and no deletes are kept.
            TABLES.forEach { db.execSQL("DELETE FROM `$it`") }
            setTransactionSuccessful()
        } finally {
            endTransaction()
        }
    }

    companion object {
        private const val VERSION = 1
        private const val IDENTITY_HASH = "blackhat_db_v1"

        val TABLES: List<String> = OrganizationDao_Impl.TABLES + NotificationsDao_Impl.TABLES +
            ApplicationDao_Impl.TABLES

        /**
         * Follows the same DAO order as TABLES.
         */
        val CREATE_TABLES: List<String> = OrganizationDao_Impl.CREATE_TABLES + NotificationsDao_Impl.CREATE_TABLES +
            ApplicationDao_Impl.CREATE_TABLES
    }
}
