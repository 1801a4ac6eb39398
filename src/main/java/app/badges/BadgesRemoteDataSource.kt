/*
 * Talks to the badges service for BadgesNotifier. fetchBadges and markSeen go through the GraphQL
 * connector, while subscribe keeps at most one websocket open and passes each pushed count map to
 * its callback. The socket field is shared between the socket's listener and unsubscribe. Messages
 * or failures from any socket other than the current one are dropped, so a socket that was closed
 * or replaced cannot deliver late counts.
 */
package app.badges

import app.appsync.AppSyncConnector
import app.auth.AuthRepository
import app.common.ResponseMapper
import app.remote.BadgesWebSocketFactory
import com.branelor.badges.remote.models.BadgeDTO
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener

/**
 * The badges service: a GraphQL query for the counts of every class of the user ([appId] names the
 * app), a mutation marking a badge seen, and a websocket that pushes the full counts whenever they
 * change. Counts arrive as a map from class id to [BadgeDTO].
 */
class BadgesRemoteDataSource(
    private val appId: Int,
    private val connector: AppSyncConnector,
    private val webSocketFactory: BadgesWebSocketFactory,
    private val authRepository: AuthRepository,
    private val mapper: ResponseMapper
) : BadgesDataSource {

    private val gson = Gson()
    private var socket: WebSocket? = null

    override suspend fun fetchBadges(): List<ClassBadge> {
        // Signed out, nobody has badges.
        if (authRepository.getUserToken().isEmpty()) return emptyList()
        // The query's result carries the counts under its badges object.
        val data = connector.execute(BADGES_QUERY, mapOf("appId" to appId))
        return mapper.toClassBadges(data.getAsJsonObject("badges"))
    }

    override suspend fun markSeen(classId: String?, type: String, role: String?) {
        connector.execute(MARK_SEEN_MUTATION, mapOf("appId" to appId, "classId" to classId, "type" to type, "role" to role))
    }

    override fun subscribe(onChange: (List<ClassBadge>) -> Unit) {
        // A second call while a socket is open keeps the first socket, and the new callback is
        // ignored.
        if (socket != null) return
        socket = webSocketFactory.open(object : WebSocketListener() {
            override fun onMessage(webSocket: WebSocket, text: String) {
                if (webSocket !== socket) return
                // Text that is not JSON, or a message without payload.data.badges, is skipped and
                // leaves the current counts untouched.
                val message = runCatching { gson.fromJson(text, JsonObject::class.java) }.getOrNull() ?: return
                val badges = message.getAsJsonObject("payload")?.getAsJsonObject("data")?.getAsJsonObject("badges")
                    ?: return
                onChange(mapper.toClassBadges(badges))
            }

            override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
                // Clearing the field lets the next subscribe open a new socket; this class never
                // reconnects on its own.
                if (webSocket === socket) socket = null
            }
        })
    }

    override fun unsubscribe() {
        socket?.close(NORMAL_CLOSURE, null)
        socket = null
    }

    private fun ResponseMapper.toClassBadges(badges: JsonObject?): List<ClassBadge> {
        if (badges == null) return emptyList()
        // A JSON object keyed by class id becomes one ClassBadge per key, carrying that class's
        // stream, classwork and message counts.
        val counts: Map<String, BadgeDTO> = gson.fromJson(badges, object : TypeToken<Map<String, BadgeDTO>>() {}.type)
        return counts.map { (classId, dto) -> ClassBadge(classId, dto.stream, dto.classwork, dto.messages) }
    }

    private companion object {
        /**
         * WebSocket close code for a normal closure.
         */
        const val NORMAL_CLOSURE = 1000
        const val BADGES_QUERY = "query Badges(\$appId: Int!) { badges(appId: \$appId) }"
        const val MARK_SEEN_MUTATION =
            "mutation MarkSeen(\$appId: Int!, \$classId: String, \$type: String!, \$role: String) " +
                "{ markSeen(appId: \$appId, classId: \$classId, type: \$type, role: \$role) }"
    }
}
