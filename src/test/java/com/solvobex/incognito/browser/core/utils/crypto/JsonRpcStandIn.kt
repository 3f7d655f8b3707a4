/*
 * Starts serving as soon as it is constructed, on a port the system picks. A test registers
 * results with answer or answerCall, points its client at url, and closes the server afterwards.
 * Requests are handled on the server's own thread while the test registers from its thread, hence
 * the shared lock on results.
 */
package com.solvobex.incognito.browser.core.utils.crypto

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress

/**
 * Local stand-in for an Ethereum JSON-RPC node on 127.0.0.1: it answers each request with the result that the
 * test registered for its method (for eth_call: for its `to` address and call data), else with an error.
 */
class JsonRpcStandIn : AutoCloseable {
    private val results = HashMap<String, JsonElement>()
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
    val url get() = "http://127.0.0.1:${server.address.port}"

    init {
        server.createContext("/") { exchange ->
            val request = JsonParser.parseString(exchange.requestBody.reader().readText()).asJsonObject
            val response = JsonObject().apply { addProperty("jsonrpc", "2.0"); add("id", request.get("id")) }
            val result = synchronized(results) { results[keyOf(request)] }
            if (result != null) response.add("result", result)
            else response.add("error", JsonParser.parseString("""{"code":-32000,"message":"execution reverted"}"""))
            val body = response.toString().toByteArray()
            exchange.responseHeaders.add("Content-Type", "application/json")
            exchange.sendResponseHeaders(200, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        server.start()
    }

    fun answer(method: String, result: JsonElement) = synchronized(results) { results[method] = result }

    /**
     * Quoting makes the result a JSON string. Lowercasing makes addresses and data match whatever
     * hex case the client sends, so 0xAB and 0xab find the same entry. Keys given straight to
     * answer are not lowercased.
     */
    fun answerCall(to: String, data: String, result: String) =
        answer("eth_call $to $data".lowercase(), JsonParser.parseString("\"$result\""))

    private fun keyOf(request: JsonObject): String {
        val method = request.get("method").asString
        if (method != "eth_call") return method
        val call = request.getAsJsonArray("params")[0].asJsonObject
        // Clients send call data under either data or input.
        val data = (call.get("data") ?: call.get("input")).asString
        return "eth_call ${call.get("to").asString} $data".lowercase()
    }

    override fun close() = server.stop(0)
}
