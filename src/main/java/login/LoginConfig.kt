package login

/** What the client's login settings are read against: whether the guardians' report flag applies to this user. */
interface LoginConfig {
    fun isGuardianFlagEnabled(): Boolean
}
