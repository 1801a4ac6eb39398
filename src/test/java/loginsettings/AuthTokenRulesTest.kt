package loginsettings

import android.app.Application
import app.auth.AuthTokenInterceptor
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The token interceptor's rules: which requests carry the user's token, and how. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AuthTokenRulesTest {

    private val server = MockWebServer().apply {
        repeat(4) { enqueue(MockResponse().setBody("{}")) }
        start(java.net.InetAddress.getByName("127.0.0.1"), 0)
    }

    @After
    fun tearDown() = server.shutdown()

    @Test
    fun onlyRoomsRequestsGetTheBearerTokenAndQueryPathsGetItAsAParameter() {
        // The rooms service answers as "localhost"; the same server as 127.0.0.1 is another host.
        val rooms = "http://localhost:${server.port}/"
        val interceptor = AuthTokenInterceptor(rooms).apply { userToken = "abc.def.ghi" }
        val client = OkHttpClient.Builder().addInterceptor(interceptor).build()
        fun call(url: String, auth: String? = null) = client.newCall(
            Request.Builder().url(url).apply { if (auth != null) header("Authorization", auth) }.build()
        ).execute().close()

        call(rooms + "v1/rooms/users/1")
        assertEquals("Bearer abc.def.ghi", server.takeRequest().getHeader("Authorization"))

        call("http://127.0.0.1:${server.port}/v1/o/1/pages.json")
        assertNull(server.takeRequest().getHeader("Authorization"))

        // A rooms request that already carries an Authorization header keeps its own value; the
        // interceptor does not replace it.
        call(rooms + "v1/rooms/users/1", auth = "Bearer other")
        assertEquals("Bearer other", server.takeRequest().getHeader("Authorization"))

        // On the other host, a graphql/query path gets the token without the "Bearer" prefix as a
        // "token" query parameter instead of a header.
        call("http://127.0.0.1:${server.port}/graphql/query")
        assertEquals("abc.def.ghi", server.takeRequest().requestUrl!!.queryParameter("token"))
    }
}
