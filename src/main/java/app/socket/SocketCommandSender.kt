/*
 * Sends raw command strings over the socket the session holds at call time, so it follows
 * reconnects that replace that socket.
 */
package app.socket

import timber.log.Timber

class SocketCommandSender internal constructor(session: SocketClient) {
    private var session: SocketClient? = session

    private var commandCount = 1
    val commandChannel = session.incomingMessages


    fun sendCommand(messageCommand: String) {
        Timber.d("Create Socket Command: ${messageCommand}")
        session?.webSocket?.send(messageCommand)

    }
}
