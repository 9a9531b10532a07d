/*
 * Stand-in for the app's backend: file storage — an uploaded file is kept in memory under a new
 * name and served back at the link the upload answers.
 */
package stubs.server

import com.google.gson.JsonObject
import com.sun.net.httpserver.HttpServer
import java.util.Base64
import java.util.UUID

object FileRoutes {
    private val files = HashMap<String, ByteArray>()

    fun register(s: StubServer, http: HttpServer) {
        s.post("blade-resource/oss/endpoint/put-file") { call ->
            val original = call.param("name").ifEmpty { "file" }
            val name = UUID.randomUUID().toString().replace("-", "") + "." + original.substringAfterLast('.', "jpg")
            val bytes = Base64.getDecoder().decode(call.param("content"))
            synchronized(files) { files[name] = bytes }
            call.db.table("files").add(JsonObject().apply {
                addProperty("name", name)
                addProperty("owner", call.userId)
                addProperty("size", bytes.size)
            })
            JsonObject().apply {
                addProperty("link", s.baseUrl + "files/" + name)
                addProperty("name", name)
                addProperty("originalName", original)
                addProperty("domain", s.baseUrl)
            }
        }
        http.createContext("/files/") { exchange ->
            val bytes = synchronized(files) { files[exchange.requestURI.path.substringAfterLast('/')] }
            exchange.sendResponseHeaders(if (bytes == null) 404 else 200, bytes?.size?.toLong() ?: -1)
            exchange.responseBody.use { out -> bytes?.let { out.write(it) } }
        }
    }

    /** The stored bytes behind a link the upload answered, null for another link. */
    fun content(link: String): ByteArray? = synchronized(files) { files[link.substringAfterLast('/')] }
}
