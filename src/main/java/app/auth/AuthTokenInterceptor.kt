/*
 * OkHttp interceptor that attaches the in-memory user token to outgoing requests. An Authorization
 * header is added when the URL starts with the login host and contains /api/, contains files-api,
 * or has the same host as roomsUrl, unless the request already has that header. Independently, any
 * request with a path segment equal to "query" gets the token as a "token" query parameter.
 * AuthRepository.saveUserToken sets the token. When it is null, no header or parameter is added,
 * but after sign-out it is "", so these requests get "Bearer " and an empty parameter.
 */
package app.auth

import java.net.URL
import okhttp3.Interceptor
import okhttp3.Response
import okhttp3.internal.http.RealInterceptorChain

class AuthTokenInterceptor(private val roomsUrl: String) : Interceptor {

    var userToken: String? = null

    override fun intercept(chain: Interceptor.Chain): Response {
        val network = chain as RealInterceptorChain
        val currentRequest = network.request()
        var updatedRequest = currentRequest.newBuilder().build()

        val currentURL = updatedRequest.url.toString()

        // The prefix and path checks are case-sensitive.
        val blockerHosts = currentURL.startsWith(ID_HOST_URL, false) && currentURL.contains(KEY_API, false)

        val pathKeyFiles = currentURL.contains(FILES_URL, false)

        // roomsUrl is parsed on every request, and hosts are compared ignoring case.
        val blockerRoomsURL =
            updatedRequest.url.host.equals(URL(roomsUrl).host, true)

        val updateToken = blockerRoomsURL || blockerHosts || pathKeyFiles

        if (updateToken) {
            userToken?.let {
                val builder = updatedRequest.newBuilder()

                if (updatedRequest.header(AUTH_HEADER) == null) {
                    // Any token that already contains "Bearer " anywhere is sent as it is.
                    if (!it.contains("Bearer ", false)) {
                        builder.header(
                            AUTH_HEADER,
                            "Bearer $userToken"
                        )
                    } else {
                        builder.header(
                            AUTH_HEADER,
                            it
                        )
                    }
                }

                updatedRequest = builder.build()
            }
        }

        // Matches only whole segments: /v1/query/items matches, /v1/queryx does not.
        val isServiceRequest = updatedRequest.url.pathSegments.contains(QUERY)

        if (isServiceRequest) {
            val builder = updatedRequest.url.newBuilder()

            userToken?.let {
                // addQueryParameter appends, so a URL that already has a token parameter gets a
                // second one.
                builder.addQueryParameter("token", it)
            }

            val urlWithTokenInQuery = builder.build()

            updatedRequest =
                updatedRequest.newBuilder().url(urlWithTokenInQuery).build()
        }

        return network.proceed(updatedRequest)
    }

    private companion object {
        const val ID_HOST_URL = "https://login.portal.example/"
        const val KEY_API = "/api/"
        const val FILES_URL = "files-api"
        const val QUERY = "query"
        const val AUTH_HEADER = "Authorization"
    }
}
