package profilemodels

import login.LoginConfig

/** The rooms user shown on the menus: the signed-in user, or the ward a guardian selected. */
data class SchoolProfile(
    val id: String = "",
    val userName: String = "",
    val nameInitials: String = "",
    val imageUrl: String? = null,
    val subtitle: String = "",
    val email: String = "",
    val districtId: String = "",
    val entityType: String = "",
) : LoginConfig {
    /** The user's id as the chat service knows it (the same id), and the user's role ("guardian", "student", ...). */
    val userId: String get() = id
    val role: String get() = entityType

    fun isStudent(): Boolean = entityType.equals(STUDENT, ignoreCase = true)

    fun isGuardian(): Boolean = entityType.equals(GUARDIAN, ignoreCase = true)

    /** The client's report flag for guardians applies to a guardian; anyone else gets the students' flag. */
    override fun isGuardianFlagEnabled(): Boolean = isGuardian()

    companion object {
        const val STUDENT = "student"
        const val GUARDIAN = "guardian"
    }
}
