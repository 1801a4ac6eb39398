/*
 * Puts the stored user token, unchanged, into a badges request's Authorization header. Requests
 * that already carry that header, and requests made while no token is stored, pass through as they
 * are.
 */
package app.badges.network

import app.auth.AuthRepository
import okhttp3.Interceptor
import okhttp3.Response

/** Signs the badges service's requests with the signed-in user's token. */
class BadgesInterceptor(private val authRepository: AuthRepository) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val token = authRepository.getUserToken()
        val request = chain.request()
        if (token.isEmpty() || request.header(AUTHORIZATION) != null) return chain.proceed(request)
        return chain.proceed(request.newBuilder().header(AUTHORIZATION, token).build())
    }

    private companion object {
        const val AUTHORIZATION = "Authorization"
    }
}
