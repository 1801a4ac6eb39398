package app.appsync

import app.auth.AuthRepository
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * The badges service's GraphQL endpoint: sends queries and mutations as GraphQL-over-HTTP POSTs
 * and answers their `data`; a GraphQL error or HTTP failure is thrown as an [IOException].
 */
class AppSyncConnector(
    private val url: String,
    private val client: OkHttpClient,
    private val authRepository: AuthRepository
) {
    /**
     * One Gson instance serves both encoding the request and parsing the answer.
     */
    private val gson = Gson()

    /** The realtime endpoint of the same service (AppSync serves it beside the HTTP one). */
    val realtimeUrl: String
        get() = url.replace("https", "wss").replace("http", "ws").replace("appsync-api", "appsync-realtime-api")

    /**
     * OkHttp's execute blocks the calling thread, so the call is moved to the IO dispatcher.
     */
    suspend fun execute(query: String, variables: Map<String, Any?> = emptyMap()): JsonObject =
        withContext(Dispatchers.IO) {
            // The body is {"query": ..., "variables": {...}}; an empty map is sent as an empty
            // object.
            val body = JsonObject().apply {
                addProperty("query", query)
                add("variables", gson.toJsonTree(variables))
            }
            // The token goes in the Authorization header as-is, with no scheme prefix.
            val request = Request.Builder()
                .url(url)
                .header("Authorization", authRepository.getUserToken())
                .post(gson.toJson(body).toRequestBody(JSON))
                .build()
            // use closes the response even when one of the checks below throws.
            client.newCall(request).execute().use { response ->
                if (!response.isSuccessful) throw IOException("Badges service answered ${response.code}")
                // A missing or blank body parses to null and is thrown as an IOException.
                val answer = gson.fromJson(response.body?.string().orEmpty(), JsonObject::class.java)
                    ?: throw IOException("Badges service sent no answer")
                val errors: JsonElement? = answer.get("errors")
                // An empty errors array counts as success, and only the first error's message is
                // reported.
                if (errors != null && errors.isJsonArray && errors.asJsonArray.size() > 0) {
                    throw IOException(errors.asJsonArray[0].asJsonObject.get("message")?.asString ?: "GraphQL error")
                }
                // An answer without data gives an empty object rather than null.
                answer.getAsJsonObject("data") ?: JsonObject()
            }
        }

    private companion object {
        val JSON = "application/json; charset=utf-8".toMediaType()
    }
}
