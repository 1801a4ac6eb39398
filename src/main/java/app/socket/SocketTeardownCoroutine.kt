/*
 * Shuts a session down by launching the CLOSED state change and cancelling the command loop.
 * Unless the channel is already closed for receive, it then sends an abort, clears the last ping
 * and closes the socket normally.
 */
package app.socket

import com.branelor.api.provider.socket.SocketAbortedException
import com.branelor.api.provider.socket.models.SocketUpdate
import com.branelor.api.provider.socket.models.State
import kotlinx.coroutines.launch
import okhttp3.WebSocket

suspend fun socketTeardown(
    session: SocketClient,
    webSocket: WebSocket
) {
    session.scope.launch {
        session.connectionState.emit(State.CLOSED)
    }

    session.commandJob?.cancel(null)

    val channel = session.incomingMessages

    if (channel.isClosedForReceive) {
        return
    }

    val exception = SocketAbortedException()
    channel.send(SocketUpdate(e = exception))
    session.lastMessage.emit(null)
    webSocket.close(1000, null)
}
