/*
 * Stand-in for the app's REST backend, which can't be had: a small HTTP server on a loopback port
 * that speaks the app's protocol (parameters in an encrypted "data" query parameter, plain JSON
 * bodies, answers as the encrypted envelope {code,msg,data,success}) and computes every answer
 * from its state, which it seeds from a data file (system property bjbus.stub.data, by default
 * stubs/server/data.json). Each area's endpoints are in the *Routes.kt files beside this one.
 */
package stubs.server

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import com.syvavo.core.utils.decrypt
import com.syvavo.core.utils.encrypt
import org.json.JSONObject
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.UUID

/** A business error: answered as an envelope with this code and message. */
class ApiError(val code: Int, msg: String) : Exception(msg)

fun fail(code: Int, msg: String): Nothing = throw ApiError(code, msg)

/** One request as a handler sees it. */
class Call(
    val server: StubServer,
    val path: String,
    val params: Map<String, String>,
    val body: JsonObject?,
    val raw: String?,
    val headers: Map<String, String>
) {
    val db get() = server.db

    /** The signed-in user, from the bearer token; 401 without a valid one. */
    val user: JsonObject by lazy { server.userOf(headers["blade-auth"]) ?: throw ApiError(401, "请求未授权") }

    val userId: String get() = user.str("id")

    fun param(name: String): String = params[name] ?: body?.get(name)?.takeIf { !it.isJsonNull }?.asString ?: ""

    fun int(name: String, default: Int): Int = param(name).toIntOrNull() ?: default
}

typealias Handler = (Call) -> Any?

class StubServer(dataFile: File) {
    val gson: Gson = GsonBuilder().serializeNulls().create()
    val db = Db(JsonParser.parseString(dataFile.readText(Charsets.UTF_8)).asJsonObject)
    private val routes = HashMap<String, Handler>()
    private val sessions = HashMap<String, String>()
    private val http = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)

    /** Answers with no token: signing in, SMS codes, the tenant list and the app version. */
    private val open = HashSet<String>()

    val baseUrl: String get() = "http://127.0.0.1:${http.address.port}/"

    init {
        AccountRoutes.register(this)
        MineRoutes.register(this)
        FileRoutes.register(this, http)
        FaceRoutes.register(this)
        ExamRoutes.register(this)
        WebRoutes.register(this)
        HomeWorkRoutes.register(this)
        HomeRoutes.register(this)
        TrainingRoutes.register(this, http)
        StudyRoutes.register(this)
        JobMapRoutes.register(this)
        http.createContext("/") { exchange -> handle(exchange) }
        http.start()
    }

    fun get(path: String, open: Boolean = false, handler: Handler) = route("GET", path, open, handler)

    fun post(path: String, open: Boolean = false, handler: Handler) = route("POST", path, open, handler)

    private fun route(method: String, path: String, open: Boolean, handler: Handler) {
        routes["$method $path"] = handler
        if (open) this.open.add(path)
    }

    /** A new session for the user; any earlier token of the same user stops working. */
    @Synchronized
    fun signIn(user: JsonObject): String {
        val id = user.str("id")
        sessions.values.removeAll { it == id }
        val token = UUID.randomUUID().toString().replace("-", "")
        sessions[token] = id
        return token
    }

    @Synchronized
    fun userOf(auth: String?): JsonObject? {
        val token = auth?.removePrefix("bearer")?.trim().orEmpty()
        return sessions[token]?.let { db.user(it) }
    }

    fun stop() = http.stop(0)

    private fun handle(exchange: HttpExchange) {
        val path = exchange.requestURI.path.trimStart('/')
        val headers = exchange.requestHeaders.entries.associate { it.key.lowercase() to it.value.first() }
        val text = exchange.requestBody.readBytes().toString(Charsets.UTF_8)
        val query = exchange.requestURI.rawQuery.orEmpty().split("&").filter { it.contains("=") }
            .associate { it.substringBefore("=") to URLDecoder.decode(it.substringAfter("="), "UTF-8") }
        var raw: String? = null
        val params = HashMap<String, String>()
        query["data"]?.let { cipher ->
            val plain = decrypt(cipher)
            if (plain.trimStart().startsWith("{")) {
                val json = JSONObject(plain)
                json.keys().forEach { params[it] = json.optString(it) }
            } else {
                raw = plain
            }
        }
        val body = if (headers["content-type"].orEmpty().startsWith("application/json") && text.isNotBlank()) {
            JsonParser.parseString(text).asJsonObject
        } else null
        val handler = routes["${exchange.requestMethod} $path"]
        val call = Call(this, path, params, body, raw, headers)
        val envelope = JsonObject()
        try {
            if (handler == null) fail(404, "接口不存在: $path")
            if (path !in open) call.user
            val data = synchronized(db) { handler(call) }
            val update = if (path in open) null else updateCode(headers["versionno"].orEmpty())
            envelope.addProperty("code", update?.first ?: 200)
            envelope.addProperty("msg", update?.second ?: "操作成功")
            envelope.add("data", data as? JsonElement ?: gson.toJsonTree(data))
            envelope.addProperty("success", true)
        } catch (e: ApiError) {
            if (e.code == 401) {
                reply(exchange, 401, "{\"code\":401,\"msg\":\"${e.message}\"}")
                return
            }
            envelope.addProperty("code", e.code)
            envelope.addProperty("msg", e.message)
            envelope.addProperty("success", false)
        }
        reply(exchange, 200, JSONObject(encrypt(envelope.toString())).getString("data"))
    }

    /**
     * 6000 (must update) for a client below the release's forceBelow version, 7000 (may update)
     * below its noticeBelow version, with the release's message; null otherwise.
     */
    private fun updateCode(clientVersion: String): Pair<Int, String>? {
        val release = db.root.getAsJsonObject("appVersion") ?: return null
        return when {
            older(clientVersion, release.str("forceBelow")) -> 6000 to release.str("message")
            older(clientVersion, release.str("noticeBelow")) -> 7000 to release.str("message")
            else -> null
        }
    }

    private fun older(version: String, than: String): Boolean {
        val a = version.split(".").map { it.toIntOrNull() ?: 0 }
        val b = than.split(".").map { it.toIntOrNull() ?: 0 }
        for (i in 0 until maxOf(a.size, b.size)) {
            val diff = a.getOrElse(i) { 0 } - b.getOrElse(i) { 0 }
            if (diff != 0) return diff < 0
        }
        return false
    }

    private fun reply(exchange: HttpExchange, status: Int, text: String) {
        val bytes = text.toByteArray(Charsets.UTF_8)
        exchange.responseHeaders.add("Content-Type", "text/plain; charset=UTF-8")
        exchange.sendResponseHeaders(status, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    companion object {
        /** The stand-in of this JVM, started on first use; the app is pointed at it. */
        val shared: StubServer by lazy {
            val file = File(System.getProperty("bjbus.stub.data") ?: "stubs/server/data.json")
            StubServer(file).also { System.setProperty("bjbus.baseUrl", it.baseUrl) }
        }
    }
}
