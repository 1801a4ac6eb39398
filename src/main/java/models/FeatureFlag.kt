package models

/**
 * The signed-in user as the access token's claims describe it: organization (client), e-mail,
 * avatar, rooms role and whether terms of use are pending. Empty until a token is saved.
 */
data class FeatureFlag(
    val client: Int = 0,
    val email: String = "",
    val avatar: String = "",
    val roomRole: String = "",
    val pendingTOU: Boolean = false
) {
    val roomsRole: String get() = roomRole

    fun isValid(): Boolean = email.isNotEmpty()
}
