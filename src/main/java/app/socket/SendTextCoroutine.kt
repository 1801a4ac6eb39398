/*
 * Passes a text frame to the session's shared message handler.
 */
package app.socket

import okhttp3.WebSocket

suspend fun sendText(
    session: SocketClient,
    webSocket: WebSocket,
    text: String
) {
    SocketClient.handleMessage(session, webSocket, text)
}
