package app.application

/** The stored school app (table SchoolAppEntity, one row). */
data class SchoolAppEntity(val id: Long, val name: String, val language: String)
