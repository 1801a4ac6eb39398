// Server stand-in: a small working replacement for the school service (REST, GraphQL and websockets)
// that cannot be had here. It runs on this machine only (127.0.0.1), holds its data in memory, loaded
// from a data file that its caller gives, stores what the app sends and answers from that.
// Each area of the app registers the paths its API interfaces call in its own Routes object (Routes.kt).
package stubs

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.io.Closeable
import java.io.File
import java.net.InetAddress
import java.security.KeyStore
import java.util.concurrent.CopyOnWriteArrayList
import okhttp3.Protocol
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import okhttp3.tls.HandshakeCertificates
import okhttp3.tls.HeldCertificate

class StubServer(data: JsonObject) {

    constructor(dataFile: File) : this(JsonParser.parseString(dataFile.readText()).asJsonObject)

    /** The service's data: the data file's top-level keys, changed by what the app sends. */
    val store = Store(data)

    /** Every request the app sent, in order. */
    val requests: MutableList<Call> = CopyOnWriteArrayList()

    private class Route(val method: String, val pattern: List<String>, val handler: (Call) -> MockResponse)

    private val routes = CopyOnWriteArrayList<Route>()
    private val sockets = HashMap<String, MutableList<WebSocket>>()
    private val server = MockWebServer().also {
        it.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest) = handle(request)
        }
    }

    init {
        allRoutes.forEach { it.register(this) }
    }

    private val tlsServer = MockWebServer().also { it.dispatcher = server.dispatcher }

    /** Starts on 127.0.0.1 at a free port. */
    fun start(): StubServer = apply { server.start(InetAddress.getByName("127.0.0.1"), 0) }

    /**
     * Also serves the HTTPS hosts that the code names as fixed URLs ([HOST_PREFIXES]; `stubs/hosts`,
     * the JVM's hosts file, points them at 127.0.0.1) on port 443 of the address they resolve to, with a
     * certificate this JVM trusts.
     */
    fun startTls(): StubServer = apply {
        // one holder for the whole JVM (each Robolectric sandbox loads this class anew): the system properties
        synchronized(System.getProperties()) {
            (System.getProperties()[TLS_HOLDER] as? Closeable)?.close()
            System.getProperties()[TLS_HOLDER] = Closeable { tlsServer.shutdown() }
        }
        tlsServer.useHttps(tls.sslSocketFactory(), false)
        tlsServer.protocols = listOf(Protocol.HTTP_1_1)
        tlsServer.start(InetAddress.getByName(HOST_PREFIXES.keys.first()), 443)
    }

    fun shutdown() {
        server.shutdown()
        tlsServer.shutdown()
    }

    /** The server's URL for [path], ending with "/" when [path] is empty. */
    fun url(path: String = ""): String = server.url("/" + path.trimStart('/')).toString()

    val wsUrl: String get() = url().replaceFirst("http", "ws")

    /** Registers [handler] for [method] (GET, POST, PUT, PATCH, DELETE) and [path]; `{name}` segments are parameters. */
    fun route(method: String, path: String, handler: (Call) -> MockResponse) {
        routes += Route(method.uppercase(), segments(path), handler)
    }

    /**
     * Registers a websocket at [path]. On open it sends the texts the data file lists under
     * `"$sockets"` → [path], then whatever [push] sends; [onMessage] gets what the app sends.
     */
    fun socket(path: String, onMessage: (WebSocket, String) -> Unit = { _, _ -> }) {
        route("GET", path) { call ->
            MockResponse().withWebSocketUpgrade(object : WebSocketListener() {
                override fun onOpen(webSocket: WebSocket, response: Response) {
                    synchronized(sockets) { sockets.getOrPut(call.path) { mutableListOf() } += webSocket }
                    store.obj("\$sockets")?.get(call.path)?.takeIf { it.isJsonArray }?.asJsonArray
                        ?.forEach { webSocket.send(if (it.isJsonPrimitive) it.asString else it.toString()) }
                }

                override fun onMessage(webSocket: WebSocket, text: String) {
                    requests += Call("WS", call.path, emptyMap(), emptyMap(), text, emptyMap())
                    onMessage(webSocket, text)
                }

                override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
                    synchronized(sockets) { sockets[call.path]?.remove(webSocket) }
                    webSocket.close(code, null)
                }
            })
        }
    }

    /** Sends [text] to every open websocket at [path]; returns how many got it. */
    fun push(path: String, text: String): Int =
        synchronized(sockets) { sockets[path.trimStart('/')]?.toList().orEmpty() }.count { it.send(text) }

    private fun handle(request: RecordedRequest): MockResponse {
        val url = request.requestUrl!!
        val path = HOST_PREFIXES[request.getHeader("Host")?.substringBefore(':')].orEmpty() + url.encodedPath.trimStart('/')
        val query = url.queryParameterNames.associateWith { url.queryParameter(it).orEmpty() }
        val headers = request.headers.names().associateWith { request.headers[it].orEmpty() }
        val body = request.body.readUtf8()
        val have = segments(path)
        for (route in routes) {
            if (route.method != request.method) continue
            val params = match(route.pattern, have) ?: continue
            val call = Call(request.method!!, path, params, query, body, headers)
            requests += call
            return try {
                synchronized(store) { route.handler(call) }
            } catch (e: Exception) {
                error(500, e.toString())
            }
        }
        requests += Call(request.method.orEmpty(), path, emptyMap(), query, body, headers)
        return error(404, "no route for ${request.method} /$path")
    }

    private fun segments(path: String) = path.trim('/').split('/').filter { it.isNotEmpty() }

    private fun match(pattern: List<String>, have: List<String>): Map<String, String>? {
        if (pattern.size != have.size) return null
        val params = HashMap<String, String>()
        for (i in pattern.indices) {
            val p = pattern[i]
            when {
                p.startsWith("{") && p.endsWith("}") -> params[p.substring(1, p.length - 1)] = java.net.URLDecoder.decode(have[i], "UTF-8")
                p != have[i] -> return null
            }
        }
        return params
    }

    /** One request of the app. */
    class Call(
        val method: String,
        val path: String,
        val params: Map<String, String>,
        val query: Map<String, String>,
        val body: String,
        val headers: Map<String, String>,
    ) {
        /** The body parsed as JSON (JSON null when empty). */
        fun json(): JsonElement = if (body.isBlank()) JsonNull.INSTANCE else JsonParser.parseString(body)

        /** The body's fields: a JSON object's, or a form's (a=b&c=d). */
        fun fields(): Map<String, String> =
            if (body.trimStart().startsWith("{")) {
                json().asJsonObject.entrySet().associate { (k, v) -> k to if (v.isJsonPrimitive) v.asString else v.toString() }
            } else {
                body.split('&').filter { '=' in it }.associate {
                    val (k, v) = it.split('=', limit = 2)
                    java.net.URLDecoder.decode(k, "UTF-8") to java.net.URLDecoder.decode(v, "UTF-8")
                }
            }

        fun header(name: String): String? = headers.entries.firstOrNull { it.key.equals(name, true) }?.value
    }

    companion object {
        /** The fixed HTTPS hosts of the code, and the path prefix under which their routes stand here. */
        val HOST_PREFIXES = mapOf(
            "platform.example" to "",
            "rooms-api.services.platform.example" to "rooms/",
            "files-api.services.platform.example" to "files/",
        )

        /** Closes the server that holds port 443 now (one at a time). */
        private const val TLS_HOLDER = "stubs.tls.holder"

        /** A certificate for those hosts, signed by a root that this JVM's trust store (a temporary file) holds. */
        private val tls: HandshakeCertificates by lazy {
            val root = HeldCertificate.Builder().certificateAuthority(0).build()
            val host = HeldCertificate.Builder().signedBy(root)
                .apply { HOST_PREFIXES.keys.forEach { addSubjectAlternativeName(it) } }.build()
            val store = KeyStore.getInstance("PKCS12").apply { load(null, null); setCertificateEntry("stand-in", root.certificate) }
            val file = File.createTempFile("stand-in", ".p12").apply { deleteOnExit() }
            file.outputStream().use { store.store(it, "stand-in".toCharArray()) }
            System.setProperty("javax.net.ssl.trustStore", file.path)
            System.setProperty("javax.net.ssl.trustStorePassword", "stand-in")
            System.setProperty("javax.net.ssl.trustStoreType", "PKCS12")
            HandshakeCertificates.Builder().heldCertificate(host, root.certificate).build()
        }

        fun json(body: JsonElement, status: Int = 200): MockResponse =
            MockResponse().setResponseCode(status).setHeader("Content-Type", "application/json").setBody(body.toString())

        fun error(status: Int, message: String): MockResponse =
            json(JsonObject().apply { addProperty("error", message); addProperty("message", message) }, status)
    }
}

/** The in-memory data: named collections (JSON arrays of objects with an `id`) and named objects. Reads
 * and writes of items are synchronized: tests read while the server thread adds. */
class Store(private val root: JsonObject) {

    /** The collection [name], created empty when missing. */
    fun list(name: String): JsonArray =
        root.get(name)?.takeIf { it.isJsonArray }?.asJsonArray ?: JsonArray().also { root.add(name, it) }

    fun obj(name: String): JsonObject? = root.get(name)?.takeIf { it.isJsonObject }?.asJsonObject

    fun put(name: String, value: JsonElement) = root.add(name, value)

    @Synchronized
    fun find(name: String, id: String, key: String = "id"): JsonObject? =
        list(name).map { it.asJsonObject }.firstOrNull { it.get(key)?.takeIf { v -> !v.isJsonNull }?.asString == id }

    @Synchronized
    fun where(name: String, key: String, value: String): List<JsonObject> =
        list(name).map { it.asJsonObject }.filter { it.get(key)?.takeIf { v -> !v.isJsonNull }?.asString == value }

    /** Adds [item] to [name], giving it the next numeric `id` when it has none; returns it. */
    @Synchronized
    fun add(name: String, item: JsonObject): JsonObject {
        if (!item.has("id")) {
            val next = list(name).mapNotNull { it.asJsonObject.get("id")?.asString?.toLongOrNull() }.maxOrNull() ?: 0
            item.addProperty("id", next + 1)
        }
        list(name).add(item)
        return item
    }

    /** Sets [changes]' fields on the item [id] of [name]; returns it, or null when there is none. */
    @Synchronized
    fun update(name: String, id: String, changes: JsonObject): JsonObject? =
        find(name, id)?.also { item -> changes.entrySet().forEach { (k, v) -> item.add(k, v) } }

    @Synchronized
    fun remove(name: String, id: String): Boolean = list(name).remove(find(name, id))
}
