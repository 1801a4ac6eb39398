package app.remote

import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.WebSocket
import okhttp3.WebSocketListener

/** Opens the badges service's realtime websocket (the HTTP URL's `wss`/`appsync-realtime-api` twin). */
class BadgesWebSocketFactory(private val url: String, private val client: OkHttpClient) {

    val socketUrl: String
        get() = url.replace("https", "wss").replace("http", "ws").replace("appsync-api", "appsync-realtime-api")

    fun open(listener: WebSocketListener): WebSocket =
        client.newWebSocket(Request.Builder().url(socketUrl).build(), listener)
}
