package app.db.dao

import app.application.SchoolAppEntity
import kotlinx.coroutines.flow.Flow

/** Room DAO of the stored school app. */
interface ApplicationDao {
    fun observe(): Flow<SchoolAppEntity?>

    suspend fun save(app: SchoolAppEntity)
}
