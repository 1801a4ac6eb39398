/*
 * Runs one websocket session on OkHttp. This listener receives every socket event, reports frames
 * to the Stetho network inspector and launches the real work on scope, since callbacks cannot
 * suspend. Text and binary frames both go to handleMessage, which starts the command loop on a
 * welcome, forwards socket messages to incomingMessages, records pings in lastMessage and sends
 * the configured commands once a subscription is confirmed. While the state is OPEN, the command
 * loop checks the stored ping every three seconds; if it has not changed, the loop reports an
 * abort, opens a replacement socket and exits.
 */
package app.socket

import com.branelor.api.provider.socket.SocketAbortedException
import com.branelor.api.provider.socket.models.Message
import com.branelor.api.provider.socket.models.SocketUpdate
import com.branelor.api.provider.socket.models.State
import com.facebook.stetho.inspector.network.NetworkEventReporter
import com.facebook.stetho.inspector.network.NetworkEventReporterImpl
import com.facebook.stetho.inspector.network.SimpleBinaryInspectorWebSocketFrame
import com.facebook.stetho.inspector.network.SimpleTextInspectorWebSocketFrame
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import timber.log.Timber
import messages.MessageType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okio.ByteString

class SocketClient(
    internal val scope: CoroutineScope,
    internal val commands: List<String>,
    internal val socketOkHttpClient: OkHttpClient,
    internal val url: String
) : WebSocketListener() {
    /**
     * Every frame and lifecycle event is reported under the one requestId taken from this
     * reporter, replacement sockets included.
     */
    internal val reporter: NetworkEventReporter = NetworkEventReporterImpl.get()
    internal val requestId: String = reporter.nextRequestId()
    /**
     * Holds up to ten unread updates; after that, send suspends, which also stalls the launched
     * callback coroutines.
     */
    internal val incomingMessages = Channel<SocketUpdate>(10)
    /**
     * Set on each WELCOME; only the latest job is held, and it is cancelled on close.
     */
    internal var commandJob: Job? = null
    internal val connectionState = MutableStateFlow(State.CONNECTING)
    /**
     * Latest PING, read by the command loop; null means no ping has arrived since the start or the
     * last reset.
     */
    internal val lastMessage: MutableStateFlow<Message?> = MutableStateFlow(null)
    /**
     * This instance is passed as the listener, so events for this socket come back to the
     * overrides below. Opened last, so its callbacks find the state above already set.
     */
    internal var webSocket = socketOkHttpClient.newWebSocket(buildRequest(), this)

    fun buildRequest() = Request.Builder().apply {
        val newUrl = url.replace("http", "ws").let {
            if (!it.contains("graphql")) {
                "${it}query"
            } else {
                it
            }
        }
        url(newUrl)
    }.build()

    override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
        // Callbacks from a socket that has already been replaced are ignored, so closing an old
        // socket does not close the session.
        if (webSocket !== this.webSocket) return
        reporter.webSocketClosed(requestId)
        scope.launch { notifyClosed(webSocket) }
    }

    override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
        if (webSocket !== this.webSocket) return
        reporter.webSocketClosed(requestId)
        // The state change is launched, so super.onClosing may run before CLOSING is emitted.
        scope.launch { setState(State.CLOSING) }
        super.onClosing(webSocket, code, reason)
    }

    override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
        reporter.webSocketFrameError(requestId, t.message)
        scope.launch { notifyFailure(t) }
    }

    override fun onMessage(webSocket: WebSocket, bytes: ByteString) {
        reporter.webSocketFrameReceived(SimpleBinaryInspectorWebSocketFrame(requestId, bytes.toByteArray()))
        scope.launch { notifyBytes(webSocket, bytes) }
    }

    override fun onMessage(webSocket: WebSocket, text: String) {
        reporter.webSocketFrameReceived(SimpleTextInspectorWebSocketFrame(requestId, text))
        scope.launch { notifyText(webSocket, text) }
    }

    override fun onOpen(webSocket: WebSocket, response: Response) {
        scope.launch { setState(State.OPEN) }
        reporter.webSocketCreated(requestId, webSocket.request().url.toString())
        super.onOpen(webSocket, response)
    }

    private suspend fun setState(state: State) {
        connectionState.emit(state)
    }

    private suspend fun notifyClosed(webSocket: WebSocket) {
        scope.launch { setState(State.CLOSED) }
        commandJob?.cancel(null)
        // A channel closed for receive is also closed for send, so the abort update, the reset and
        // the socket close are skipped.
        if (incomingMessages.isClosedForReceive) {
            return
        }
        incomingMessages.send(SocketUpdate(e = SocketAbortedException()))
        lastMessage.emit(null)
        webSocket.close(1000, null)
    }

    private suspend fun notifyFailure(t: Throwable) {
        incomingMessages.send(SocketUpdate(e = t))
    }

    private suspend fun notifyBytes(webSocket: WebSocket, bytes: ByteString) {
        // The payload is decoded as UTF-8 text.
        handleMessage(this, webSocket, bytes.utf8())
    }

    private suspend fun notifyText(webSocket: WebSocket, text: String) {
        handleMessage(this, webSocket, text)
    }

    companion object {

        suspend fun handleMessage(client: SocketClient, webSocket: WebSocket, text: String) {
            Timber.d(text)
            // A null parse result falls to the else branch and the text is dropped.
            val message = Message.parse(text)
            when (message?.type) {
                MessageType.WELCOME -> {
                    client.commandJob = client.scope.launch { commandLoop(client, webSocket) }
                }

                MessageType.SOCKET_MESSAGE -> {
                    client.incomingMessages.let { channel ->
                        if (channel.isClosedForSend.not()) {
                            channel
                        } else {
                            null
                        }
                    }?.send(SocketUpdate(message))
                }

                MessageType.PING -> client.lastMessage.emit(message)

                MessageType.CONFIRM_SUBSCRIPTION -> {
                    // Sends every configured command in list order each time a subscription is
                    // confirmed; the list that map builds is discarded.
                    client.commands.map { command ->
                        client.reporter.webSocketFrameSent(
                            SimpleTextInspectorWebSocketFrame(
                                client.requestId,
                                command
                            )
                        )
                        webSocket.send(command)
                    }
                }

                else -> Unit
            }
        }

        // Reopens the socket when the last received message stops changing between checks.
        private suspend fun commandLoop(client: SocketClient, webSocket: WebSocket) {
            var lastPing: Message? = null
            // The welcome can come before the open state is set (both are launched): wait for it
            client.connectionState.first { it == State.OPEN }

            while (client.connectionState.value == State.OPEN) {
                client.lastMessage.value?.let { message ->
                    if (message.body == lastPing?.body) {
                        client.incomingMessages.send(SocketUpdate(e = SocketAbortedException()))
                        // Cleared so the replacement loop does not compare against the old
                        // socket's ping.
                        client.lastMessage.emit(null)
                        // Swapped in before the old socket is closed, so the identity checks in
                        // onClosing and onClosed ignore the old socket's close callbacks.
                        client.webSocket = client.socketOkHttpClient.newWebSocket(client.buildRequest(), client)
                        webSocket.close(1000, "Connection closed")
                        // The new socket's welcome starts its own loop
                        return
                    } else {
                        lastPing = message
                    }
                }

                delay(3000L)
            }
        }
    }
}
