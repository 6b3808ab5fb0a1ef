/*
 * Robolectric tests for the HTTP layer. One test runs every WebApiService call and two factory
 * calls against a MockWebServer. It checks method, path, a body fragment, the headers, and how a
 * loosely written JSON reply is parsed. The other test checks how BaseResp's data and dataConvert
 * helpers split success from failure. The server address reaches the code through the vo.baseUrl
 * system property, set before the page is built and cleared in finally. Service calls run under
 * runBlocking. The BaseResp helpers run on the main dispatcher through onMain, which idles the
 * main looper until the deferred result completes.
 */
package com.vo.http

import android.os.Build
import android.os.Looper
import cn.ralsavo.playwith.remote.BaseResp
import cn.ralsavo.playwith.remote.data
import cn.ralsavo.playwith.remote.dataConvert
import com.vo.data.SaveTestData
import com.vo.di.NetWorkUrlModel
import com.vo.di.RetrofitManagerModel
import de.solmemex.browser.host.Page
import de.solmemex.browser.host.RecordingWebView
import kotlinx.coroutines.*
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowBuild
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [RecordingWebView::class])
class WebApiTest {
    // "METHOD path?query|body fragment" to the call, path after developer/produce/ unless it starts with /
    private val calls: List<Pair<String, suspend WebApiService.() -> BaseResp<*>>> = listOf(
        "POST /developer/user/developerLogin|userName=n&password=p" to { developerLogin("n", "p") },
        "GET selectAllBatchProduction?pageNum=1&pageSize=2&status=3&type=4" to { selectAllBatchProduction(1, 2, 3, 4) },
        "GET selectAllEdition" to { selectAllEdition() },
        "GET smokeRecordBatchDetails?id=s" to { smokeRecordBatchDetails("s") },
        "GET selectByBatchProductionId?id=5" to { selectByBatchProductionId(5) },
        "POST importSmokeBombData?id=i|filename=\"a.csv\"" to {
            // For this upload the body fragment checked is only the part's filename in its
            // Content-Disposition header, not the CSV text.
            importSmokeBombData("i", MultipartBody.Part.createFormData("file", "a.csv", "x,y".toRequestBody())) },
        "POST confirmEndOfProduction?id=1&oilNumber=2" to { confirmEndOfProduction("1", "2") },
        "POST productionIsCompleted?id=1" to { productionIsCompleted("1") },
        "POST confirmBurning?id=1&oilNumber=2" to { confirmBurning("1", "2") },
        "POST confirmBurningCarryOut?id=1" to { confirmBurningCarryOut("1") },
        "POST confirmProduction?id=1" to { confirmProduction("1") },
        "GET selectQrCodeStatus?code=c" to { selectQrCodeStatus("c") },
        "GET selectQrCodeDataByBatchId?id=1&pageNumber=2&pageSize=3" to { selectQrCodeDataByBatchId(1, 2, 3) },
        "GET selectBatchQrCodeDetailsById?id=1" to { selectBatchQrCodeDetailsById(1) },
        "POST /developer/user/logout" to { logout() },
        "POST /developer/user/deviceConnection" to { deviceConnection() },
        "GET findByBatchNumberProduceId?id=1" to { findByBatchNumberProduceId("1") },
        "GET /front/cartridge/findByDeviceNumber?deviceNumber=A1%3AB2&deviceType=HB" to { findByDeviceNumber("A1:B2", "HB") },
        "POST /developer/user/saveTestData|\"deviceNumber\":\"d1\"" to { saveTestData(SaveTestData(deviceNumber = "d1")) },
        "POST uploadTagData?id=1&code=c&tagData=t" to { uploadTagData("1", "c", "t") },
        "POST uploadTagData?id=1&code=c" to { uploadTagData("1", "c") },
        "POST revokeData?batchId=b&boxId=x" to { revokeData("b", "x") },
    )

    @Test
    fun everyCallSendsItsRequestWithHeadersAndReadsLenientReply() {
        // start() picks a free local port, and server.url reads it back.
        val server = MockWebServer().apply { start() }
        // autoBaseURl returns this address while the property is set; after finally clears it, the
        // test expects the https default.
        System.setProperty("vo.baseUrl", server.url("/").toString())
        try {
            // The view model supplies both the apiService under test and the data store whose
            // token must appear as the front-token header.
            val vm = Page().activity.viewModel
            val m = RetrofitManagerModel() // FactoryTestApi as the graph would provide it
            // The factory client is built from the same module providers and the same data store,
            // so its requests must carry the same headers.
            val factory = m.factoryTestApi(NetWorkUrlModel.autoBaseURl(), m.okHttpClient(vm.voDataStore), m.factory())
            // Each labelled call is bound to vm.apiService, and the two factory calls are appended
            // with their own labels. The reply index i therefore runs across the combined list.
            val all = calls.map { (l, c) -> l to suspend { vm.apiService.c() } } + listOf(
                "GET selectAllOrder" to suspend { factory.loadOrderList() },
                "POST addDevice|id=7&deviceMacJson=%5B%22m%22%5D" to suspend { factory.uploadTestSuccessfulDevice(7, "[\"m\"]") })
            // Set once before the loop, so every request in it must carry tok-1.
            vm.voDataStore.setToken("tok-1")
            all.forEachIndexed { i, (line, call) ->
                server.enqueue(MockResponse().setBody("{code:'200', message:m$i}"))
                // The reply has unquoted keys and a single-quoted value, so only a lenient parser
                // reads it. For the first call the expected result is "200 m0".
                assertEquals("200 m$i", runBlocking { call() }.let { "${it.code} ${it.message}" })
                // One response is queued per call, so takeRequest returns the request this call
                // just made.
                val req = server.takeRequest()
                // "GET selectAllEdition" splits into method GET and rest selectAllEdition.
                val (method, rest) = line.split(" ")
                // The appended | always yields two parts. When a label has no body fragment the
                // body part is empty, and contains("") always passes.
                val (path, body) = "$rest|".split("|")
                // Relative paths get the /developer/produce/ prefix, so selectAllEdition is
                // expected as /developer/produce/selectAllEdition, while /developer/user/logout is
                // compared as written. The query must match exactly, including the colon encoded
                // as %3A.
                assertEquals("$method ${if (path.startsWith("/")) path else "/developer/produce/$path"}", "${req.method} ${req.path}")
                assertTrue(line, req.body.readUtf8().contains(body))
                // Each request must carry the token, the brand and model joined by a dash, and the
                // fixed ascription value 9.
                assertEquals(listOf("tok-1", Build.BRAND + "-" + Build.MODEL, "9"),
                    listOf("front-token", "phone-brand", "ascription").map { req.getHeader(it) })
            }
            ShadowBuild.setModel("Pixel 手机") // a model name a header can't hold: the token still goes
            // Two entries share id 1 and differ only in remarks.
            server.enqueue(MockResponse().setBody("{code:200,data:[{id:1,remarks:a},{id:1,remarks:b}]}"))
            // toSet collapsing them to one means order equality is expected to follow id only.
            assertEquals(1, runBlocking { factory.loadOrderList() }.data.toSet().size) // one order, by id
            // Only the leading ASCII word of the model is expected in phone-brand, so the request
            // goes out rather than failing on the header.
            assertEquals(listOf("tok-1", Build.BRAND + "-Pixel"), server.takeRequest().let { r -> listOf("front-token", "phone-brand").map { r.getHeader(it) } })
            server.enqueue(MockResponse().setBody("{code:200,data:{token:'t2',identification:1}}"))
            // developerLogin is called without arguments here, and a reply whose data is an object
            // must yield its token.
            assertEquals("t2", runBlocking { vm.apiService.developerLogin() }.data.token)
        } finally {
            // Cleared even when an assertion fails, so later tests do not pick up the mock
            // server's address.
            System.clearProperty("vo.baseUrl")
            server.shutdown()
        }
        // With the property gone, the base URL falls back to an https address.
        assertTrue(NetWorkUrlModel.autoBaseURl().startsWith("https://"))
    }

    @OptIn(ExperimentalCoroutinesApi::class)
    private fun <T> onMain(block: suspend () -> T): T {
        val job = CoroutineScope(Dispatchers.Main).async { block() }
        while (!job.isCompleted) shadowOf(Looper.getMainLooper()).idle()
        return job.getCompleted()
    }

    @Test
    fun successAndFailureSplitAsWritten() {
        // Collects every callback in order across both loops, compared in one list at the end.
        val seen = mutableListOf<String>()
        // With data, codes 200 and 204 call back true with an empty text, while 401 calls back
        // false with its message and shows it as a toast.
        for (code in listOf("200", "204", "401")) onMain { BaseResp(code, "msg $code", 1).data { ok, text -> seen += "$ok $text" } }
        assertEquals("msg 401", ShadowToast.getTextOfLatestToast())
        // With dataConvert, each code records done first, then either the data callback (only for
        // 200) or the fail callback with code and message. 204 counts as a failure here, a null
        // message becomes a fixed fallback text, and the returned value is the data passed in.
        for ((code, msg) in listOf("200" to "m", "204" to "m", "1001" to "bad", "500" to null)) {
            assertEquals(code.toInt(), onMain {
                BaseResp(code, msg, code.toInt()).dataConvert({ c, m -> seen += "fail $c $m" }, { seen += "done" }, { t, m -> seen += "data $t $m" })
            })
        }
        assertEquals(listOf("true ", "true ", "false msg 401", "done", "data 200 200", "done", "fail 204 m",
            "done", "fail 1001 bad", "done", "fail 500 请求失败"), seen)
    }
}
