package app.authenticator

import app.auth.AuthRepository
import kotlinx.coroutines.flow.lastOrNull
import kotlinx.coroutines.runBlocking
import okhttp3.Authenticator
import okhttp3.Request
import okhttp3.Response
import okhttp3.Route

/**
 * Answers a 401: trades the refresh token for a new session once and repeats the request with the
 * new token; when the refresh fails, or the request already carried the new token, the user is
 * signed out and the 401 stands.
 */
class TokenAuthenticator(private val authRepository: AuthRepository) : Authenticator {

    override fun authenticate(route: Route?, response: Response): Request? {
        if (response.priorResponse != null) return null
        val tokenBefore = authRepository.currentToken()
        val refreshed = runBlocking {
            runCatching { authRepository.refreshSession().lastOrNull() }.isSuccess
        }
        val token = authRepository.currentToken()
        if (!refreshed || token.isEmpty() || token == tokenBefore) {
            authRepository.setLoggedOut(errorCode = response.code)
            return null
        }
        return response.request.newBuilder()
            .header(AUTHORIZATION, if (token.startsWith(BEARER)) token else BEARER + token)
            .build()
    }

    private companion object {
        const val AUTHORIZATION = "Authorization"
        const val BEARER = "Bearer "
    }
}
