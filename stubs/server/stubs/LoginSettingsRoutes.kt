// Server stand-in: the auth service's paths (sign-in, tokens, terms of use, time zones, notification
// switches, a client's login settings) and the notification paths of the settings screens. Users, terms, time zones and switches
// come from the data file; sign-ins, codes, sessions and changes the app sends are stored and answered
// from the store.
package stubs

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import java.util.Base64

object LoginSettingsRoutes : Routes {

    private fun user(server: StubServer, key: String, value: String?): JsonObject? =
        value?.takeIf { it.isNotEmpty() }?.let { server.store.where("users", key, it).firstOrNull() }

    private fun str(o: JsonObject?, key: String): String? =
        o?.get(key)?.takeIf { !it.isJsonNull }?.asString

    private fun flag(o: JsonObject?, key: String): Boolean =
        o?.get(key)?.takeIf { !it.isJsonNull }?.asBoolean ?: false

    /** A JWT whose payload holds the user's claims (the app reads them; the signature is not checked). */
    private fun accessToken(user: JsonObject, serial: Int): String {
        val encoder = Base64.getUrlEncoder().withoutPadding()
        val header = JsonObject().apply { addProperty("alg", "none"); addProperty("typ", "JWT") }
        val claims = JsonObject().apply {
            add("client", user.get("client"))
            addProperty("email", str(user, "email"))
            addProperty("avatar", str(user, "avatar"))
            add("roles", JsonObject().apply { addProperty("rooms_role", str(user, "rooms_role")) })
            addProperty("pending_terms_of_use", flag(user, "show_terms") && !flag(user, "terms_accepted"))
            addProperty("sub", str(user, "id"))
            addProperty("jti", serial)
        }
        return encoder.encodeToString(header.toString().toByteArray()) + "." +
            encoder.encodeToString(claims.toString().toByteArray()) + ".stand-in"
    }

    /** Opens a session for [user]: a new token pair, kept in "sessions". */
    private fun openSession(server: StubServer, user: JsonObject): JsonObject {
        val serial = server.store.list("sessions").size() + 1
        val session = JsonObject().apply {
            addProperty("user_id", str(user, "id"))
            addProperty("access_token", accessToken(user, serial))
            addProperty("refresh_token", "refresh-${str(user, "id")}-$serial")
        }
        server.store.add("sessions", session)
        return JsonObject().apply {
            addProperty("access_token", str(session, "access_token"))
            addProperty("refresh_token", str(session, "refresh_token"))
        }
    }

    /** The user of the bearer token the call sends, or null. */
    private fun signedIn(server: StubServer, call: StubServer.Call): JsonObject? {
        val token = call.header("Authorization")?.removePrefix("Bearer ")?.trim() ?: return null
        val session = server.store.where("sessions", "access_token", token).firstOrNull() ?: return null
        return server.store.find("users", str(session, "user_id").orEmpty())
    }

    /** Records a one-time code sent to [to]; the code is the user's, from the data file. */
    private fun sendCode(server: StubServer, user: JsonObject, to: String) {
        server.store.add("sent_codes", JsonObject().apply {
            addProperty("to", to)
            addProperty("code", str(user, "one_time_code"))
        })
    }

    private fun codeMatches(server: StubServer, to: String, code: String?): Boolean =
        code != null && server.store.where("sent_codes", "to", to).any { str(it, "code") == code }

    override fun register(server: StubServer) {
        server.route("POST", "auth/login") { call ->
            val body = call.fields()
            val email = body["email"]
            val phone = body["phone"]
            val code = body["code"]
            val user = user(server, "email", email) ?: user(server, "phone", phone)
            when {
                user == null -> StubServer.error(401, "Invalid e-mail or password")
                flag(user, "locked") -> StubServer.error(422, "This account is locked")
                code != null -> if (codeMatches(server, email ?: phone.orEmpty(), code)) {
                    StubServer.json(openSession(server, user))
                } else {
                    StubServer.error(401, "The code is not valid")
                }
                str(user, "password") == body["password"] -> StubServer.json(openSession(server, user))
                else -> StubServer.error(401, "Invalid e-mail or password")
            }
        }
        server.route("POST", "auth/refresh_token") { call ->
            val session = server.store.where("sessions", "refresh_token", call.fields()["refresh_token"].orEmpty()).firstOrNull()
            val user = session?.let { server.store.find("users", str(it, "user_id").orEmpty()) }
            if (user == null) StubServer.error(401, "The session has expired") else StubServer.json(openSession(server, user))
        }
        server.route("GET", "auth/session") { call ->
            val user = signedIn(server, call)
            if (user == null) {
                StubServer.error(401, "Not signed in")
            } else {
                StubServer.json(JsonObject().apply {
                    addProperty("show_terms", flag(user, "show_terms") && !flag(user, "terms_accepted"))
                    addProperty("user_assignment_id", str(user, "user_assignment_id"))
                    // The login response's user, as the data file gives it: SSO id, time zone, services, client and role
                    for ((from, to) in listOf("urn" to "id", "time_zone" to "time_zone", "services" to "services", "client" to "client_id", "rooms_role" to "entity_type")) {
                        user.get(from)?.takeIf { !it.isJsonNull }?.let { add(to, it) }
                    }
                })
            }
        }
        // A client's (school district's) login settings: the data file's "clients", each with its "login_settings"
        server.route("GET", "auth/clients/{id}/login_settings") { call ->
            val settings = server.store.find("clients", call.params["id"]!!)?.get("login_settings")
            if (settings == null) StubServer.error(404, "No client ${call.params["id"]}") else StubServer.json(settings)
        }
        server.route("POST", "auth/phone_code") { call ->
            val phone = call.fields()["phone"].orEmpty()
            val user = user(server, "phone", phone)
            if (user == null) StubServer.error(404, "No account has this phone number") else {
                sendCode(server, user, phone)
                StubServer.json(JsonObject())
            }
        }
        server.route("POST", "auth/email_code") { call ->
            val email = call.fields()["email"].orEmpty()
            val user = user(server, "email", email)
            if (user == null) StubServer.error(404, "No account has this e-mail") else {
                sendCode(server, user, email)
                StubServer.json(JsonObject())
            }
        }
        server.route("POST", "auth/reset_password") { call ->
            val email = call.fields()["email"].orEmpty()
            if (user(server, "email", email) == null) StubServer.error(404, "No account has this e-mail") else {
                StubServer.json(server.store.add("password_resets", JsonObject().apply { addProperty("email", email) }))
            }
        }
        server.route("GET", "auth/terms_of_use") { _ ->
            StubServer.json(server.store.obj("terms_of_use") ?: JsonObject())
        }
        server.route("POST", "auth/terms_of_use/accept") { call ->
            val user = signedIn(server, call)
            if (user == null) StubServer.error(401, "Not signed in") else {
                user.addProperty("terms_accepted", true)
                StubServer.json(JsonObject())
            }
        }
        server.route("GET", "auth/time_zones") { _ -> StubServer.json(server.store.list("time_zones")) }
        server.route("PUT", "auth/time_zone") { call ->
            val user = signedIn(server, call)
            val zone = call.fields()["time_zone"]
            when {
                user == null -> StubServer.error(401, "Not signed in")
                server.store.where("time_zones", "canonical_name", zone.orEmpty()).isEmpty() -> StubServer.error(422, "Unknown time zone")
                else -> {
                    user.addProperty("time_zone", zone)
                    StubServer.json(JsonObject().apply { addProperty("time_zone", zone) })
                }
            }
        }
        server.route("GET", "auth/notification_settings") { call ->
            val user = signedIn(server, call)
            if (user == null) StubServer.error(401, "Not signed in") else {
                StubServer.json(JsonArray().apply { server.store.where("notification_settings", "user_id", str(user, "id").orEmpty()).forEach(::add) })
            }
        }
        server.route("PUT", "auth/notification_settings") { call ->
            val user = signedIn(server, call)
            val change = call.json().asJsonObject
            if (user == null) StubServer.error(401, "Not signed in") else {
                val userId = str(user, "id").orEmpty()
                val existing = server.store.where("notification_settings", "user_id", userId)
                    .firstOrNull { str(it, "service") == str(change, "service") && str(it, "channel") == str(change, "channel") }
                val setting = existing ?: server.store.add("notification_settings", JsonObject().apply {
                    addProperty("user_id", userId)
                    addProperty("service", str(change, "service"))
                    addProperty("channel", str(change, "channel"))
                })
                setting.addProperty("enabled", flag(change, "enabled"))
                StubServer.json(setting)
            }
        }
        // The social provider's page: signing in there ends on the callback, which sets the token cookies.
        server.route("GET", "users/auth/{provider}/callback") { call ->
            val user = user(server, "email", call.query["email"])
            if (user == null) StubServer.error(401, "Not signed in with ${call.params["provider"]}") else {
                val tokens = openSession(server, user)
                StubServer.json(JsonObject())
                    .addHeader("Set-Cookie", "auth._token.branelor=${str(tokens, "access_token")}; Path=/")
                    .addHeader("Set-Cookie", "auth._refresh_token.branelor=${str(tokens, "refresh_token")}; Path=/")
            }
        }
        // Push devices of the school app (NotificationsDeviceApi): one entry per token, updated in place.
        for (path in listOf("v1/devices.json", "api/v1/devices.json")) server.route("POST", path) { call ->
            val body = call.json().asJsonObject
            val token = str(body, "token").orEmpty()
            val device = server.store.where("devices", "token", token).firstOrNull()
                ?: server.store.add("devices", JsonObject().apply { addProperty("token", token) })
            device.addProperty("uuid", str(body, "uuid"))
            device.addProperty("platform", str(body, "platform"))
            device.addProperty("sku", call.query["sku"])
            device.addProperty("isEnable_notifications", true)
            StubServer.json(JsonObject().apply { addProperty("success", true); add("data", device) })
        }
        // The notifications feed of a school, a page at a time, newest first as the data file lists them.
        server.route("GET", "api/v1/o/{school_id}/notifications.json") { call ->
            val all = server.store.list("notifications").map { it.asJsonObject }
            val perPage = call.query["per_page"]?.toIntOrNull() ?: 20
            val page = call.query["page"]?.toIntOrNull() ?: 1
            val pages = (all.size + perPage - 1) / perPage
            StubServer.json(JsonObject().apply {
                add("notifications", JsonArray().apply { all.drop((page - 1) * perPage).take(perPage).forEach(::add) })
                add("meta", JsonObject().apply { addProperty("total_pages", pages); addProperty("current_page", page) })
            })
        }
        server.route("POST", "auth/firebase_token") { call ->
            StubServer.json(server.store.add("firebase_tokens", JsonObject().apply {
                addProperty("authorization", call.header("Authorization"))
                addProperty("fcm_token", call.query["fcm_token"])
            }))
        }
    }
}
