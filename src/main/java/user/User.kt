package user

/** The signed-in rooms user: [role] is "student" or "guardian". */
data class User(val role: String)
