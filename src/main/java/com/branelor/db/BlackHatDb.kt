package com.branelor.db

import androidx.room.RoomDatabase
import app.db.dao.ApplicationDao
import app.db.dao.NotificationsDao
import app.db.dao.OrganizationDao

/**
 * The app's Room database ("blackhat_db"): the schools with their sections (organization DAO).
 * Its implementation is the hand-written [BlackHatDb_Impl].
 */
abstract class BlackHatDb : RoomDatabase() {

    abstract fun organizationDao(): OrganizationDao

    abstract fun notificationsDao(): NotificationsDao

    abstract fun applicationDao(): ApplicationDao
}
