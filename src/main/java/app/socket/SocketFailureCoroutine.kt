/*
 * Forwards an error to the session's update channel and suspends while the channel is full.
 */
package app.socket

import com.branelor.api.provider.socket.models.SocketUpdate

suspend fun socketFailure(
    session: SocketClient,
    error: Throwable
) {
    session.incomingMessages.send(SocketUpdate(e = error))
}
