package app.db.dao

import app.query.model.SchoolWithCategories
import app.query.model.SchoolWithSections
import kotlinx.coroutines.flow.Flow

/**
 * Room DAO of the stored schools, their sections and the sections' filters.
 */
interface OrganizationDao {

    /** Stored schools, re-emitted whenever any of the three tables changes. */
    fun observeSchools(): Flow<List<SchoolWithSections>>

    suspend fun getSchools(): List<SchoolWithSections>

    /** Replaces everything stored with the given schools, in one transaction. */
    suspend fun insertSchools(schools: List<SchoolWithCategories>)

    suspend fun activateSchool(id: Long)

    suspend fun deactivateSchool(id: Long)
}
