// Stand-in for the vendor's HTTP server: the API the app calls, a device table, firmware files.
package de.solmemex.browser.host

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.io.File
import java.net.InetAddress
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import okio.Buffer

/**
 * Serves on 127.0.0.1: `front/cartridge/findByDeviceNumber` answered from the device table (a JSON
 * array of {deviceNumber, deviceName, nickName, deviceBindStatus, deviceType}, looked up by the
 * deviceNumber query), GET /firmware/<name> from [firmware] or [firmwareDir], and every other call
 * with a plain BaseResp. start() points the app's setting vo.baseUrl here: start it before the app.
 */
class VendorServer(
    devicesFile: File = File("stubs/host/devices.json"),
    private val firmwareDir: File? = null
) {
    val server = MockWebServer()
    val devices: JsonArray = JsonParser.parseString(devicesFile.readText()).asJsonArray
    val firmware = mutableMapOf<String, ByteArray>()
    val requests = mutableListOf<RecordedRequest>()

    fun start(): VendorServer {
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest) = answer(request)
        }
        server.start(InetAddress.getByName("127.0.0.1"), 0)
        System.setProperty("vo.baseUrl", server.url("/").toString())
        return this
    }

    fun shutdown() {
        System.clearProperty("vo.baseUrl")
        server.shutdown()
    }

    private fun answer(request: RecordedRequest): MockResponse {
        synchronized(requests) { requests += request }
        val url = request.requestUrl!!
        val path = url.encodedPath
        if (path.startsWith("/firmware/")) {
            val name = path.removePrefix("/firmware/")
            val bytes = firmware[name] ?: firmwareDir?.resolve(name)?.takeIf { it.isFile }?.readBytes()
                ?: return MockResponse().setResponseCode(404)
            return MockResponse().setHeader("Content-Type", "application/octet-stream")
                .setBody(Buffer().write(bytes))
        }
        val reply = JsonObject()
        if (path.endsWith("/front/cartridge/findByDeviceNumber")) {
            val number = url.queryParameter("deviceNumber")
            val device = devices.map { it.asJsonObject }
                .firstOrNull { it["deviceNumber"].asString.equals(number, ignoreCase = true) }
            reply.addProperty("code", if (device != null) "200" else "1001")
            reply.addProperty("message", if (device != null) "success" else "device not found")
            reply.add("data", device)
        } else {
            reply.addProperty("code", "200")
            reply.addProperty("message", "success")
        }
        return MockResponse().setHeader("Content-Type", "application/json").setBody(reply.toString())
    }
}
