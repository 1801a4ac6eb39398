package app.socket

import okhttp3.WebSocket
import okio.ByteString

suspend fun sendBytes(
    session: SocketClient,
    webSocket: WebSocket,
    bytes: ByteString
) {
    // Bytes are handled through a UTF-8 decode.
    SocketClient.handleMessage(session, webSocket, bytes.utf8())
}
