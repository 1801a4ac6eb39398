package authmodels

/** The access token (a JWT) and the refresh token of a session. */
class AuthToken(
    @JvmField val accessToken: String = "",
    @JvmField val refreshToken: String = ""
)
