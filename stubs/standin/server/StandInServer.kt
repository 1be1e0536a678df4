// Stand-in server for the app's outside services (key service, recognition token and recognition,
// photo translation, feedback, version config, horoscope, speed test file), answering on 127.0.0.1
// only. Answers are computed from each request: text through Debian's tesseract (Recognition.kt),
// fortunes from the sign and the date (Astro.kt). Keys, tokens and feedback are kept under the data
// folder (system property standin.data, else target/standin); the version config comes from
// version.properties beside this file.
package standin.server

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.Properties
import java.util.UUID
import java.util.concurrent.Executors

object StandInServer {
    val gson = Gson()
    private var baseUrl: String? = null
    private val dataDir get() = File(System.getProperty("standin.data") ?: "target/standin").apply { mkdirs() }
    private val tokens = HashSet<String>()

    /** Starts the server once on a free port and points the app's server setting (app.server.url) at it. */
    @Synchronized
    fun start(): String {
        baseUrl?.let { return it }
        val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        server.createContext("/") { exchange ->
            try {
                route(exchange)
            } catch (e: Exception) {
                reply(exchange, 500, mapOf("error" to e.toString()))
            }
        }
        server.executor = Executors.newCachedThreadPool { Thread(it).apply { isDaemon = true } }
        server.start()
        return "http://127.0.0.1:${server.address.port}/".also {
            baseUrl = it
            System.setProperty("app.server.url", it)
        }
    }

    private fun route(exchange: HttpExchange) {
        val path = exchange.requestURI.path.trimStart('/')
        val query = parse(exchange.requestURI.rawQuery)
        val body = exchange.requestBody.readBytes()
        val form = if (exchange.requestHeaders.getFirst("Content-Type").orEmpty().startsWith("application/x-www-form-urlencoded")) {
            parse(String(body))
        } else emptyMap()
        when (path) {
            "key/account" -> keys(form)?.let { reply(exchange, 200, it) } ?: reply(exchange, 403, mapOf("message" to "appId and account are required"))
            "oauth/2.0/token" -> reply(exchange, 200, token(form))
            "rest/2.0/ocr/v1/general_basic", "rest/2.0/ocr/v1/seal", "rest/2.0/ocr/v1/business_license",
            "rest/2.0/image-classify/v1/car", "rest/2.0/image-classify/v1/redwine", "rest/2.0/image-classify/v1/landmark" ->
                reply(exchange, 200, if (valid(query["access_token"])) Recognition.recognize(path.substringAfterLast('/'), form["image"].orEmpty())
                else mapOf("error_code" to 110, "error_msg" to "Access token invalid or no longer valid"))
            "file/2.0/mt/pictrans/v1" -> reply(exchange, 200, if (valid(query["access_token"])) Recognition.translate(exchange, body)
                else mapOf("code" to 110, "message" to "Access token invalid or no longer valid"))
            "feedback/submit" -> reply(exchange, 200, feedback(String(body)))
            "config/version" -> reply(exchange, 200, version(exchange, String(body)))
            "astro/all" -> reply(exchange, 200, Astro.fortune(query["appkey"].orEmpty() in issued("accountkey"), query["astroid"]?.toIntOrNull()))
            "speedtest/file" -> {
                val size = query["size"]?.toLongOrNull() ?: (1L shl 20)
                exchange.sendResponseHeaders(200, size)
                val chunk = ByteArray(16 * 1024)
                var left = size
                exchange.responseBody.use { out ->
                    while (left > 0) {
                        val n = minOf(left, chunk.size.toLong()).toInt()
                        out.write(chunk, 0, n)
                        left -= n
                    }
                }
            }
            else -> reply(exchange, 404, mapOf("message" to "no such service: $path"))
        }
    }

    private val keyFile get() = File(dataDir, "keys.properties")

    private fun storedKeys() = Properties().apply { if (keyFile.exists()) keyFile.reader().use { load(it) } }

    // Each account gets its own keys once; they are kept in keys.properties and handed out again later.
    @Synchronized
    private fun keys(form: Map<String, String>): Map<String, String>? {
        val account = listOf(form["appId"], form["account"]).takeIf { ids -> ids.none { it.isNullOrEmpty() } }?.joinToString("/") ?: return null
        val stored = storedKeys()
        val names = listOf("ak", "sk", "accountkey")
        if (names.any { stored.getProperty("$account.$it") == null }) {
            names.forEach { stored.setProperty("$account.$it", UUID.randomUUID().toString().replace("-", "")) }
            keyFile.writer().use { stored.store(it, "keys handed out by the key service") }
        }
        return names.associateWith { stored.getProperty("$account.$it") }
    }

    @Synchronized
    private fun issued(name: String): Set<String> = storedKeys().let { stored ->
        stored.stringPropertyNames().filter { it.endsWith(".$name") }.map { stored.getProperty(it) }.toSet()
    }

    // A token only for an ak/sk pair that the key service handed out together.
    @Synchronized
    private fun token(form: Map<String, String>): Map<String, Any> {
        val stored = storedKeys()
        val known = stored.stringPropertyNames().any {
            it.endsWith(".ak") && stored.getProperty(it) == form["client_id"] && stored.getProperty(it.removeSuffix(".ak") + ".sk") == form["client_secret"]
        }
        if (!known) return mapOf("error" to "invalid_client", "error_description" to "unknown client id or secret")
        // Tokens are held only in the in-memory tokens set, and valid never checks expires_in
        // (2592000 seconds, or 30 days), so a token lasts until this process ends, unlike an OAuth
        // 2.0 token, which lapses after expires_in.
        return mapOf("access_token" to UUID.randomUUID().toString().also { tokens.add(it) }, "expires_in" to 2592000)
    }

    @Synchronized
    private fun valid(token: String?) = token in tokens

    private fun feedback(body: String): Map<String, Any?> {
        val feedback = gson.fromJson(body, JsonObject::class.java)
        if (feedback?.get("content")?.asString.isNullOrBlank()) return mapOf("code" to 400, "message" to "反馈内容不能为空", "data" to null)
        synchronized(this) { File(dataDir, "feedback.jsonl").appendText(gson.toJson(feedback) + "\n") }
        return mapOf("code" to 200, "message" to "感谢您的反馈", "data" to "反馈已提交")
    }

    private fun version(exchange: HttpExchange, body: String): Map<String, Any?> {
        val settings = Properties().apply { StandInServer::class.java.getResourceAsStream("version.properties")!!.reader(Charsets.UTF_8).use { load(it) } }
        val key = gson.fromJson(body, JsonObject::class.java)?.get("configKey")?.asString
        if (key != settings.getProperty("configKey")) return mapOf("code" to 404, "message" to "no config $key", "data" to null)
        val info = mapOf(
            "versionId" to settings.getProperty("versionId"),
            "versionBody" to settings.getProperty("versionBody"),
            "downloadUrl" to "http://${exchange.requestHeaders.getFirst("Host")}/" + settings.getProperty("downloadPath"),
            "mustUpdate" to settings.getProperty("mustUpdate").toBoolean()
        )
        return mapOf("code" to 200, "message" to "ok", "data" to mapOf("configValue" to gson.toJson(info), "status" to 1))
    }

    private fun parse(text: String?): Map<String, String> = text.orEmpty().split('&').filter { it.isNotEmpty() }.associate {
        URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('=', ""), "UTF-8")
    }

    private fun reply(exchange: HttpExchange, code: Int, answer: Any) {
        val bytes = gson.toJson(answer).toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
        exchange.sendResponseHeaders(code, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }
}
