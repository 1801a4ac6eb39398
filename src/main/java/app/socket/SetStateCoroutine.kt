/*
 * Publishes a new connection state to the session's state flow.
 */
package app.socket

import com.branelor.api.provider.socket.models.State

suspend fun setState(
    session: SocketClient,
    state: State
) {
    session.connectionState.emit(state)
}
