/*
 * Checks the session's last received message every three seconds while the session is OPEN. When
 * the same body shows up on two checks in a row, it sends an abort update, closes the current
 * socket with normal code 1000 and opens a new socket with the session as listener.
 */
package app.socket

import com.branelor.api.provider.socket.SocketAbortedException
import com.branelor.api.provider.socket.models.Message
import com.branelor.api.provider.socket.models.SocketUpdate
import com.branelor.api.provider.socket.models.State
import kotlinx.coroutines.delay
import okhttp3.Request
import okhttp3.WebSocket

// Reopens the socket when the last received message stops changing between checks.
suspend fun reconnect(clientSession: SocketClient, clientWebSocket: WebSocket) {
    // Null until a message is seen, so the first check only records it.
    var lastMessage: Message? = null
    var currentWebSocket = clientWebSocket

    while (clientSession.connectionState.value == State.OPEN) {
        clientSession.lastMessage.value?.let { message ->
            if (message.body == lastMessage?.body) {
                clientSession.incomingMessages.send(
                    SocketUpdate(
                        e = SocketAbortedException()
                    )
                )
                currentWebSocket.close(1000, "Connection closed")
                currentWebSocket =
                    clientSession.socketOkHttpClient.newWebSocket(
                        Request.Builder().url(clientSession.url).build(),
                        clientSession
                    )
                clientSession.webSocket = currentWebSocket
            } else {
                lastMessage = message
            }
        }

        delay(3_000)
    }
}
