/*
 * Drives the app's BLE API service against fake peripherals under Robolectric: scanning with
 * filters, connecting, querying versions, writing and reading frames for the smok, production and
 * factory-test services, and reacting to notifications. Each test gets its API object lazily from
 * a fresh Page's view model after the default adapter is enabled, and a vendor server runs for the
 * test's lifetime. Suspend calls go through run, which spins the main looper until they end; calls
 * whose reply must be injected mid-flight are launched on MainScope and completed by setting a
 * characteristic value or sending a notification, then idling. Frames are compared as lowercase
 * hex strings.
 */
package com.zaltafen.smoke.vo_ble20210525

import android.bluetooth.BluetoothAdapter
import android.bluetooth.le.ScanRecord
import android.bluetooth.le.ScanResult
import android.os.Looper
import com.vo.data.ble.BleDataType
import com.vo.data.http.ProductionCartiadgeInfo
import com.vo.data.http.SmokeRecordDetailedVo
import com.zaltafen.smoke.vo_ble20210525.ble.BaseScanCallback
import com.zaltafen.smoke.vo_ble20210525.ble.production.CartomizerData
import com.zaltafen.smoke.vo_ble20210525.ble.smok.VoSmokBleApiServiceImpl
import de.solmemex.browser.host.FakePeripheral
import de.solmemex.browser.host.Page
import de.solmemex.browser.host.RecordingWebView
import de.solmemex.browser.host.VendorServer
import java.time.Duration
import java.util.UUID
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [RecordingWebView::class])
class DeviceServicesTest {
    private val vendor = VendorServer().start() // scan results are looked up on the server
    /**
     * Lazy so the adapter is enabled before the Page and its service are created on first use in a
     * test.
     */
    private val api by lazy {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true)
        Page().activity.viewModel.voBleApiService
    }
    /**
     * JUnit builds a new instance per test, so each test starts its own server in the field
     * initializer and this shuts it down.
     */
    @After
    fun stop() = vendor.shutdown()

    private val s180a = u(0x180a)
    /**
     * Expands a 16-bit id into the Bluetooth base UUID: u(0x180a) gives
     * 0000180a-0000-1000-8000-00805f9b34fb.
     */
    private fun u(id: Int) = UUID.fromString("0000%04x-0000-1000-8000-00805f9b34fb".format(id))
    /**
     * Formats each byte as two lowercase hex digits; a negative byte prints as its unsigned value,
     * so -1 gives ff. Null in gives null out.
     */
    private fun hex(b: ByteArray?) = b?.joinToString("") { "%02x".format(it) }
    /**
     * Reverse of hex for an even-length string: "aacc" gives bytes 0xAA and 0xCC, the 170 wrapping
     * to -86 through toByte.
     */
    private fun bytes(h: String) = h.chunked(2).map { it.toInt(16).toByte() }.toByteArray()
    private fun idle(ms: Long = 300) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))
    /**
     * A peripheral with one service under u(0x180a), each pair mapping a 16-bit characteristic id
     * to the int FakePeripheral takes for it; the default address is the one the scan test filters
     * on.
     */
    private fun dev(name: String?, vararg chars: Pair<Int, Int>, mac: String = "AA:BB:CC:DD:EE:01") =
        FakePeripheral(mac, name, mapOf(s180a to chars.associate { u(it.first) to it.second }))

    /** Runs a suspend call of the app on the main looper, letting virtual time pass until it ends. */
    private fun <T> run(block: suspend () -> T): T {
        var result: Result<T>? = null
        MainScope().launch { result = runCatching { block() } }
        // Up to 100 rounds of 100 ms looper time, 10 s in all, with a short real sleep so work on
        // other threads can post back; a call still running after that leaves result null and the
        // !! throws.
        repeat(100) { if (result == null) { idle(100); Thread.sleep(5) } }
        // getOrThrow rethrows a failure from the call so the test sees it.
        return result!!.getOrThrow()
    }

    /**
     * Fails the test unless startConnect reports success.
     */
    private fun connect(p: FakePeripheral) = assertTrue(run { api.startConnect(p.device) })

    @Test
    fun scanConnectStatusVersionDisconnect() {
        val statuses = mutableListOf<Int>()
        // Observed from the start so every status change during scan, connect and disconnect is
        // recorded.
        api.bleStatusChange().observeForever { statuses += it }
        val wp = dev("WP-01", 0x3a37 to 0x12, 0x3a38 to 0x0a, 0x3a39 to 0x08, 0x2a29 to 0x02)
        // The filter argument is an address with its colons removed; wp's AA:BB:CC:DD:EE:01
        // matches it, and WP-02 at 11:22:33:44:55:66 does not.
        val found = api.startScanner(3, "AABBCCDDEE01")
        wp.advertise(); idle()
        dev("WP-02", mac = "11:22:33:44:55:66").advertise(); idle()
        assertEquals(listOf(wp.address), found.value!!.map { it.device.address })
        assertEquals(true, api.isScanner().value)
        api.stopScanner(); idle()
        assertEquals(false, api.isScanner().value)

        // Set before connecting so the version query reads this value from 0x2a29.
        wp.setValue(u(0x2a29), "P1.0".toByteArray())
        connect(wp)
        assertEquals(wp.device, api.deviceConnectInfo().value)
        assertEquals("P1.0", run { api.queryDeviceVersion() }.value)
        api.disconnect(); idle()
        assertNull(api.deviceConnectInfo().value)
        // a device without the production characteristics is refused, one out of reach fails
        assertEquals(false, run { api.startConnect(dev("wp-x", mac = "11:22:33:44:55:67").device) })
        val gone = dev("wp-y", mac = "11:22:33:44:55:68").apply { connectable = false }
        assertEquals(false, run { api.startConnect(gone.device) })
        // Three runs each starting at 0; only the first reaches 3, and the two refused attempts
        // end on different values, 4 and 5.
        assertEquals(listOf(0, 1, 2, 3, 4, 0, 1, 2, 4, 0, 1, 5), statuses)
    }

    @Test
    fun scanModesKeepTheirDevices() {
        // Six advertisements, one per address 00:00:00:00:00:00 to :05; AB12 is the only weak one
        // at -90 and the last has an empty name.
        val adv = listOf("UC01" to -50, "WP01" to -50, "WS01" to -50, "AB12" to -90, "AB34" to -50, "" to -50)
        fun scan(mode: Int, arg: String?): List<String> {
            api.startScanner(mode, arg); idle()
            val scanner = shadowOf(BluetoothAdapter.getDefaultAdapter().bluetoothLeScanner)
            adv.forEachIndexed { i, (name, rssi) ->
                val n = name.toByteArray()
                // One advertising data structure: a length byte counting the type byte plus the
                // name, then type 0x09 for the complete local name, then the name bytes.
                val record = ScanRecord.parseFromBytes(byteArrayOf((n.size + 1).toByte(), 0x09) + n)
                val device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:00:00:00:00:0$i")
                // Each result goes to every registered callback directly, and the looper runs so
                // the app's filtering ends before the next one.
                scanner.scanCallbacks.forEach { it.onScanResult(1, ScanResult(device, record, rssi, 0L)) }; idle()
            }
            // Devices from an earlier mode never reappear, so each startScanner call must start
            // this shared list afresh.
            return BaseScanCallback.scanResultList.value!!.map { it.scanRecord!!.deviceName!! }
        }
        // Every named device is kept, including AB12 at -90, while the empty-named one never
        // appears in any mode.
        assertEquals(listOf("UC01", "WP01", "WS01", "AB12", "AB34"), scan(0, null))
        assertEquals(listOf("UC01"), scan(1, null))
        assertEquals(listOf("WP01"), scan(2, null))
        assertEquals(listOf("WS01"), scan(4, null))
        assertEquals(listOf("AB12", "AB34"), scan(5, "AB"))
        // Both comma-separated terms count: WS01 matches WS and AB12 matches 12.
        assertEquals(listOf("WS01", "AB12"), scan(6, "WS,12"))
        // Same prefix as the earlier AB scan, but here AB12 at -90 is dropped and AB34 at -50
        // kept.
        assertEquals(listOf("AB34"), scan(101, "AB"))
        // The argument is an address without colons; index 4 is 00:00:00:00:00:04, the AB34
        // device.
        assertEquals(listOf("AB34"), scan(102, "000000000004"))
    }

    @Test
    fun smokFramesRepliesAndResistance() {
        // No name, so only its characteristics make it a device the smok service can use.
        val p = dev(null, 0x5800 to 0x1a, 0x5801 to 0x0a, 0x5802 to 0x0a, 0x2a2c to 0x08, 0x2a2d to 0x02)
        connect(p)
        val smok = api.smokApiService()
        val w = p.written
        assertTrue(run { smok.controlWrite(5, BleDataType.capacity to 1.5) })
        assertTrue(run { smok.controlWrite(5, true) })
        // Both control writes land on 0x5800 in the order sent.
        assertEquals(listOf("aadd0e05010504dc05000085faaf", "aadd08050195faaf"), w[u(0x5800)]!!.map(::hex))
        run { smok.queryWrite(5, 0x60) }
        assertTrue(run { smok.savelWrite(0x22 to 300.toShort()) })
        assertEquals("aacc09020560e6faaf", hex(w[u(0x5801)]!!.last()))
        assertEquals("aabb0b0122022c01c2faaf", hex(w[u(0x5802)]!!.last()))

        // the device answers a query: capacity 1500/1000 and version "V2"
        var version: String? = null
        // Launched rather than run because the reply has to be injected while the query waits.
        MainScope().launch { version = api.queryDeviceVersion().value }
        idle()
        assertEquals("aacc080160dffaaf", hex(w[u(0x5801)]!!.last()))
        // The value is set before the notification because the reply is read from 0x5801 once the
        // notification on 0x5800 arrives; the second query seeing V3 shows it reads afresh each
        // time.
        p.setValue(u(0x5801), bytes("aacc0e0205046002dc0500005632"))
        p.notify(u(0x5800), bytes("bbddcc01")); idle()
        assertEquals("V2", version)
        MainScope().launch { version = api.queryDeviceVersion().value }
        idle()
        p.setValue(u(0x5801), bytes("aacc0e0205046002dc0500005633")) // asked again, the device has V3
        p.notify(u(0x5800), bytes("bbddcc01")); idle()
        assertEquals("V3", version)
        // The LiveData already holds a value; the idle lets the read's reply fill it.
        val map = smok.queryRead().value!!
        idle()
        assertEquals(1.5, map.capacity.value!!.second, 0.0)
        var heard = 0
        smok.queryRead().observeForever { heard++ }; idle()
        assertTrue(heard > 1) // the reply to the read is heard, after the value at hand

        // Stored on 0x5800 so controlRead reads it and updates the battery entry.
        p.setValue(u(0x5800), bytes("aadd08dd01690150"))
        smok.controlRead(); idle()
        assertEquals(80, map.battery.value!!.second)

        // 100 ms apart, this pair of notifications yields a one-entry resistance list.
        p.notify(u(0x5800), bytes("bbddf501")); idle(100)
        p.notify(u(0x5800), bytes("aaf52c01")); idle(100)
        assertEquals(listOf(300), smok.resistanceValue().value)
        // 700 ms after the notifications the list is empty again.
        idle(600)
        assertEquals(emptyList<Int>(), smok.resistanceValue().value)

        smok.oldWrite(bytes("0102"))
        p.setValue(u(0x2a2d), bytes("07"))
        // Reads 0x2a2d, whose value was just set, so the log can show it.
        smok.oldRead(byteArrayOf())
        smok.savelRead(); idle()
        assertEquals("0102", hex(w[u(0x2a2c)]!!.last()))
        // The log lives in the GATT manager of the concrete implementation, reached by the cast.
        val log = (smok as VoSmokBleApiServiceImpl).smokVoBleGattManage.logData.logData.value!!
        // Entries are matched by their exact channel text and message.
        assertTrue(log.any { it.channel == "null->读取" && it.msg == "0x07" })
        assertTrue(log.any { it.channel == "5802 ->读取" && it.msg!!.startsWith("0xAA,0xBB") })

        // The standard client characteristic configuration descriptor, whose value switches
        // notifications off or on.
        val cccd = p.gatt!!.getService(s180a).getCharacteristic(u(0x5800)).getDescriptor(FakePeripheral.CCCD)
        smok.stopNotify(); idle()
        // 00 00 means notifications off; after notifyCallBack it is 01 00, notifications on.
        assertEquals("0000", hex(cccd.value))
        smok.notifyCallBack(); idle()
        assertEquals("0100", hex(cccd.value))
    }

    @Test
    fun productionListStateBurnAndNotifications() {
        val p = dev("WP-01", 0x3a37 to 0x12, 0x3a38 to 0x0a, 0x3a39 to 0x08, 0x2a29 to 0x02)
        connect(p)
        val prod = api.productionApiService()
        // The query is written to 0x3a39; replies come back as notifications on 0x3a37.
        assertTrue(run { prod.queryDeviceCartomizerId(7) })
        assertEquals("aaca00000007ff7b", hex(p.written[u(0x3a39)]!!.last()))
        p.notify(u(0x3a37), bytes("aaca00000001000000021122334455667788")); idle()
        assertEquals(CartomizerData(true, "1122334455667788", 2, 1), prod.cartomizerListData().value)
        // This notification replaces the list data with an empty, unsuccessful entry.
        p.notify(u(0x3a37), bytes("aacf00000001")); idle()
        assertEquals(CartomizerData(false, "", 0, 0), prod.cartomizerListData().value)
        // The reset puts null in the LiveData rather than an empty entry.
        prod.initCartomizerListData(); idle()
        assertNull(prod.cartomizerListData().value)
        p.notify(u(0x3a37), bytes("aacb01")); idle()
        assertEquals("true cb", prod.bleProductionStatusChange().value!!.let { "${it.isSuccess} ${hex(byteArrayOf(it.type))}" })

        // A 132-byte value starting AA DA; the asserts tie offset 105 to userID and offset 113 to
        // state.
        p.setValue(u(0x3a38), ByteArray(132).also { it[0] = 0xAA.toByte(); it[1] = 0xDA.toByte(); it[105] = 7; it[113] = 3 })
        val state = run { prod.readDeviceState() }
        assertEquals("true 7 3", "${state.isSuccess} ${state.data!!.userID} ${state.data!!.state}")

        val info = ProductionCartiadgeInfo(smokeRecordDetailedVo = SmokeRecordDetailedVo(), time = "AAAAAAAAAA==")
        assertTrue(run { prod.writeBoValue(info, false) })
        val frames = p.written[u(0x3a38)]!!
        // The record goes out as 10 frames on 0x3a38.
        assertEquals(10, frames.size)
        // Each frame is 20 bytes and starts with aa ba and its index, so frame 3 begins aaba03.
        frames.forEachIndexed { i, f -> assertEquals("20 aaba%02x".format(i), "${f.size} ${hex(f.copyOf(3))}") }
        // && stops at the first false, so removeProData is only sent after changeProState
        // succeeds.
        assertTrue(run { prod.changeProState(7) && prod.removeProData(7) })
        // Written after the ten record frames, so drop(10) leaves just these two.
        assertEquals(listOf("aabc00000007", "aabd00000007"), frames.drop(10).map(::hex))
    }

    @Test
    fun factoryTestSyncsTimeThenTestsAndDisconnects() {
        val chars = arrayOf(0x5800 to 0x18, 0x5801 to 0x02, 0x5802 to 0x08)
        val p = dev("VT-01", *chars)
        val found = run {
            // Name filter and RSSI floor; first suspends until the flow emits the first matching
            // result.
            val flow = api.startScanner("vt", -70)
            dev("VT-02", *chars, mac = "11:22:33:44:55:77").apply { rssi = -90 }.advertise() // weaker than the limit
            // Not matched, since its name lacks the vt prefix; VT-01 being found shows the name
            // match ignores case.
            dev("XT-01", *chars, mac = "11:22:33:44:55:66").advertise()
            p.advertise()
            flow.first()
        }
        assertEquals(p.address, found.device.address)
        api.stopScanner()
        connect(p)
        val test = api.factoryTestBleApiService()
        var ok: Boolean? = null
        MainScope().launch { ok = test.sendTestCommand() }
        idle()
        // Only the first 10 bytes are compared, leaving the rest of the frame free.
        assertEquals("aadd14e4026b016c0700", hex(p.written[u(0x5800)]!!.last())!!.take(20))
        p.notify(u(0x5800), bytes("bbdde401")); idle()
        // The second command goes out only after the device confirms the first.
        assertEquals("aadd08d170d0faaf", hex(p.written[u(0x5800)]!!.last()))
        p.notify(u(0x5800), bytes("bbddd101")); idle()
        // The second confirmation completes the launched call with true.
        assertEquals(true, ok)
        // no confirmation within 2 s
        assertEquals(false, run { test.sendTestCommand() })
        p.notify(u(0x5800), bytes("bbdde401")); idle(); p.notify(u(0x5800), bytes("bbddd101")); idle() // too late
        assertEquals(false, run { test.sendTestCommand() }) // they don't pass the next run
        // disconnected suspends, so it goes through run; afterwards the status is back at 0.
        run { test.disconnected() }
        idle()
        assertEquals(0, api.bleStatusChange().value)
    }
}
