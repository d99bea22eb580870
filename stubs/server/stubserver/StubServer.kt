/*
 * Stand-in for the app's REST backend and its S3 bucket, which can't be had here. It serves the calls
 * that core.app.shared.network.api.ApiService declares, on its own in-memory data seeded from
 * stubs/server/seed.json, and the S3 object PUT and GET of the photo upload. Started by the tests
 * and by the start command on the port of the app's server_url setting.
 */
package stubserver

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.ByteArrayOutputStream
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.security.MessageDigest

/** An answer other than 200: the app's ApiCallback reads "message" from it. */
class HttpError(val status: Int, message: String) : Exception(message)

/** The success envelope the app's answers carry: status 200, a message and the answer's fields. */
fun ok(message: String, vararg fields: Pair<String, Any?>): Map<String, Any?> =
    mapOf<String, Any?>("status" to 200, "message" to message) + fields

/** A string field of a JSON object, or null when it is absent or not a plain value. */
fun JsonObject.str(name: String): String? = get(name)?.takeIf { it.isJsonPrimitive }?.asString

/** One page of items; a negative page or an empty size is refused. */
fun <T> page(items: List<T>, page: Int, size: Int): List<T> {
    if (page < 0 || size <= 0) throw HttpError(400, "Invalid page or size")
    return items.drop(page * size).take(size)
}

/** One request as a handler sees it. */
class Call(
    val pathParams: Map<String, String>,
    private val queryParams: Map<String, String>,
    val bodyText: String,
    /** The signed-in user, set on every call that needs a token. */
    val userId: String?
) {
    fun path(name: String): String = pathParams.getValue(name)
    fun query(name: String): String? = queryParams[name]
    fun json(): JsonObject = JsonParser.parseString(bodyText.ifEmpty { "{}" }).asJsonObject
    fun user(): String = userId ?: throw HttpError(401, "Not signed in")
}

class StubServer(val port: Int = 8089) {

    val gson: Gson = GsonBuilder().serializeNulls().create()
    val data = ServerData(JsonParser.parseReader(
        StubServer::class.java.getResourceAsStream("/seed.json")!!.reader()).asJsonObject)

    private class Route(val method: String, val segments: List<String>, val open: Boolean, val handler: (Call) -> Any?)

    private val routes = mutableListOf<Route>()
    private var http: HttpServer? = null

    val auth = AuthHandlers(this)
    val profiles = ProfileHandlers(this)
    val home = HomeHandlers(this)
    val network = NetworkHandlers(this)
    val inventory = InventoryHandlers(this)

    /** Registers a handler; a pattern segment {name} matches any one path segment. */
    fun route(method: String, pattern: String, open: Boolean = false, handler: (Call) -> Any?) {
        routes += Route(method, pattern.trim('/').split('/'), open, handler)
    }

    fun start(): StubServer {
        val server = HttpServer.create(InetSocketAddress("localhost", port), 0)
        server.createContext("/") { exchange -> serve(exchange) }
        server.start()
        http = server
        return this
    }

    fun stop() {
        http?.stop(0)
        http = null
    }

    private fun serve(exchange: HttpExchange) {
        try {
            val method = exchange.requestMethod
            val path = exchange.requestURI.rawPath.trim('/').split('/').map { decode(it) }
            val body = exchange.requestBody.readBytes()
            val match = routes.firstNotNullOfOrNull { route -> matches(route, method, path)?.let { route to it } }
            if (match == null) {
                serveObject(exchange, method, exchange.requestURI.path, body)
                return
            }
            val (route, params) = match
            val userId = if (route.open) null else data.userOfToken(exchange.requestHeaders.getFirst("Authorization"))
                ?: throw HttpError(401, "Invalid or missing token")
            val call = Call(params, query(exchange.requestURI.rawQuery), String(body, Charsets.UTF_8), userId)
            val result = synchronized(this) { route.handler(call) }
            send(exchange, 200, gson.toJson(result).toByteArray())
        } catch (e: HttpError) {
            send(exchange, e.status, gson.toJson(mapOf("status" to e.status, "message" to e.message)).toByteArray())
        } catch (e: Exception) {
            e.printStackTrace()
            send(exchange, 400, gson.toJson(mapOf("status" to 400, "message" to (e.message ?: "Bad request"))).toByteArray())
        }
    }

    private fun matches(route: Route, method: String, path: List<String>): Map<String, String>? {
        if (route.method != method || route.segments.size != path.size) return null
        val params = HashMap<String, String>()
        for ((pattern, actual) in route.segments.zip(path)) {
            if (pattern.startsWith("{")) params[pattern.trim('{', '}')] = actual
            else if (pattern != actual) return null
        }
        return params
    }

    /** S3 path-style objects: PUT stores the (aws-chunked) body, GET returns it. */
    private fun serveObject(exchange: HttpExchange, method: String, key: String, body: ByteArray) {
        when (method) {
            "PUT" -> {
                // Chunk signatures and the request's own signature are never checked here, unlike
                // S3, which refuses a PUT whose signature does not match.
                val decoded = if (exchange.requestHeaders.getFirst("x-amz-decoded-content-length") != null) unchunk(body) else body
                synchronized(this) { data.objects[key] = decoded }
                val md5 = MessageDigest.getInstance("MD5").digest(decoded).joinToString("") { "%02x".format(it) }
                exchange.responseHeaders.add("ETag", "\"$md5\"")
                send(exchange, 200, ByteArray(0))
            }
            "GET" -> {
                // A missing key gives a JSON error body in this stub, whereas S3 answers 404 with
                // an XML NoSuchKey error.
                val bytes = synchronized(this) { data.objects[key] } ?: throw HttpError(404, "No such object")
                // The object goes out as application/json, where S3 returns the content type given
                // at upload.
                send(exchange, 200, bytes)
            }
            else -> throw HttpError(404, "Unknown call")
        }
    }

    /** Decodes aws-chunked: "<hex size>;chunk-signature=...\r\n<data>\r\n" until size 0. */
    private fun unchunk(body: ByteArray): ByteArray {
        val out = ByteArrayOutputStream()
        var at = 0
        while (at < body.size) {
            val lineEnd = indexOfCrlf(body, at)
            val size = String(body, at, lineEnd - at).substringBefore(';').trim().toInt(16)
            if (size == 0) break
            out.write(body, lineEnd + 2, size)
            at = lineEnd + 2 + size + 2
        }
        return out.toByteArray()
    }

    private fun indexOfCrlf(bytes: ByteArray, from: Int): Int {
        var i = from
        while (i + 1 < bytes.size && !(bytes[i] == '\r'.code.toByte() && bytes[i + 1] == '\n'.code.toByte())) i++
        return i
    }

    private fun query(raw: String?): Map<String, String> =
        raw?.split('&')?.filter { it.isNotEmpty() }?.associate {
            decode(it.substringBefore('=')) to decode(it.substringAfter('=', ""))
        } ?: emptyMap()

    private fun decode(text: String) = URLDecoder.decode(text, "UTF-8")

    private fun send(exchange: HttpExchange, status: Int, bytes: ByteArray) {
        exchange.responseHeaders.add("Content-Type", "application/json")
        exchange.sendResponseHeaders(status, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        if (bytes.isNotEmpty()) exchange.responseBody.use { it.write(bytes) }
        exchange.close()
    }
}
