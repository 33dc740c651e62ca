// Stand-in for the app's API server, on 127.0.0.1 at the port of the line given. It answers the
// paths that ApiClient calls from data.json and what each request sends, records the reports,
// answers any other GET with 200 (the pings) and serves splash.png.
package server

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.net.URL
import java.util.Collections

class ApiServer(line: String) : AutoCloseable {
    val reports: MutableList<String> = Collections.synchronizedList(mutableListOf())
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", URL(line).port), 0)

    init {
        server.createContext("/") { exchange ->
            exchange.use {
                val path = it.requestURI.path
                val body = when {
                    path == "/splash.png" -> File("stubs/server/splash.png").readBytes()
                    it.requestMethod == "GET" -> "ok".toByteArray()
                    else -> Gson().toJson(answer(path.removePrefix("/api/"),
                        JsonParser.parseString(it.requestBody.reader().readText()).asJsonObject,
                        "http://" + it.requestHeaders.getFirst("Host") + "/")).toByteArray()
                }
                it.sendResponseHeaders(200, body.size.toLong())
                it.responseBody.write(body)
            }
        }
        server.start()
    }

    private fun answer(path: String, sent: JsonObject, self: String): Map<String, Any?> {
        val data = JsonParser.parseString(File("stubs/server/data.json").readText().replace("{self}", self)).asJsonObject
        val result: Any? = when {
            path.startsWith("report/") -> {
                reports += path.removePrefix("report/") + " " + sent
                if ((sent["stay_time"]?.asInt ?: 1) <= 0) return mapOf("code" to 400, "msg" to "stay_time must be positive")
                null
            }
            else -> data[path] ?: return mapOf("code" to 404, "msg" to "no such path: $path")
        }
        return mapOf("code" to 200, "msg" to "ok", "data" to result)
    }

    override fun close() = server.stop(0)
}
