package app.query.model

import androidx.room.Entity
import androidx.room.PrimaryKey

/** Stored section row; type is the section type's name, featuresJson a JSON list of features. */
@Entity
data class CategoryItemEntity(
    @PrimaryKey val id: Long,
    val name: String,
    val icon: String,
    val forms: String,
    val type: String?,
    val featuresJson: String,
    val schoolId: Long,
    val position: Int
)
