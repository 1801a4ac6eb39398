package app.query.model

import androidx.room.Entity
import androidx.room.PrimaryKey

/** Stored school row of the organization database. */
@Entity
data class SchoolDbEntity(
    @PrimaryKey val id: Long,
    val name: String,
    val alias: String,
    val token: String,
    val isActive: Boolean,
    val isHomeScreenEnabled: Boolean,
    val isCombinedFeedEnabled: Boolean,
    val position: Int,
    val appButtonText: String,
    val appToggleName: String,
    val logoUrl: String
)
