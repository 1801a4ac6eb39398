package app.graphql

import app.socket.SocketClient
import kotlinx.coroutines.CoroutineScope
import okhttp3.OkHttpClient

/**
 * Opens the realtime sockets of chat at [url] (prefs `graphql_websockets_url`, else `ws_chat_url`)
 * with the websocket client [okHttpClient]. With no URL stored, there is no realtime socket.
 */
class GraphQlSubscriptionClient(val url: String?, private val okHttpClient: OkHttpClient) {

    /** A new socket that sends [commands] once its subscription is confirmed; null without a URL. */
    fun connect(scope: CoroutineScope, commands: List<String> = emptyList()): SocketClient? =
        url?.takeIf { it.isNotBlank() }?.let { SocketClient(scope, commands, okHttpClient, it) }
}
