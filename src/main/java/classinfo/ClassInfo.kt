package classinfo

/** A teacher of a class. */
data class Teacher(
    val id: String,
    val firstName: String,
    val lastName: String,
    val email: String,
    val avatarUrl: String,
    val entityType: String,
    val classCount: String,
    val createdAt: String,
    val updatedAt: String,
    val archivedAt: String,
) {
    val fullName: String get() = "$firstName $lastName".trim()
}

/** The details of a class with its teachers; [description] is the translated description, if any. */
data class ClassInfo(
    val id: String,
    val className: String,
    val buildingId: String,
    val classDescription: String,
    val classColorCodingList: Map<String, Boolean>,
    val isPublished: Boolean,
    val owner: Teacher,
    val createdAt: String,
    val updatedAt: String,
    val archivedAt: String,
    val teachers: List<Teacher>,
    val description: String,
)
