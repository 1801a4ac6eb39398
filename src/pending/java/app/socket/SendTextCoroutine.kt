package app.socket

import okhttp3.WebSocket

suspend fun sendText(
    session: SocketSession,
    webSocket: WebSocket,
    text: String
) {
    // Passes the socket along so replies go out on the same connection.
    SocketSession.handleMessage(session, webSocket, text)
}
