/*
 * Plays the web page's side of the bluetooth bridge: JSON messages with a type, data and callback
 * id are posted into the page, and the JavaScript the app evaluates in reply is read back through
 * replies. Covers device search through the chooser dialog, GATT work on a connected fake
 * peripheral, looking a device up by id, opening URLs and clearing the web cache. After each post
 * the test settles the looper so scans, connections and replies have run.
 */
package de.solmemex.browser.vo

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothGattCharacteristic.PROPERTY_NOTIFY
import android.bluetooth.BluetoothGattCharacteristic.PROPERTY_READ
import android.bluetooth.BluetoothGattCharacteristic.PROPERTY_WRITE
import android.content.Intent
import android.net.Uri
import android.os.Looper
import com.google.gson.Gson
import com.zaltafen.smoke.devkit.ui.device.DialogBleDeviceListFragment
import de.solmemex.browser.host.FakePeripheral
import de.solmemex.browser.host.Page
import de.solmemex.browser.host.RecordingWebView
import de.solmemex.browser.host.VendorServer
import de.solmemex.browser.vo.adapter.DialogBleDeviceListViewHolder
import java.time.Duration
import java.util.UUID
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.util.ReflectionHelpers

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [RecordingWebView::class])
class BluetoothPageTest {
    private val mac = "C0:FF:EE:00:00:01"
    private val svc = UUID.fromString("0000fff0-0000-1000-8000-00805f9b34fb")
    private val chr = UUID.fromString("0000fff1-0000-1000-8000-00805f9b34fb")

    /**
     * Builds a bridge message; data is inserted raw, so it must already be JSON.
     */
    private fun msg(type: String, data: String, cb: Int) = """{"type":"$type","data":$data,"callbackID":$cb}"""
    /**
     * The reply expected for a successful call: success flag, result JSON and the same callback
     * id.
     */
    private fun ok(cb: Int, data: String = "\"Success\"") = "window.receiveMessageResponse(true,$data,$cb);"

    private fun bluetoothOn(page: Page) {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true)
        // Enabling the shadow adapter is not seen by the app on its own, so the state-change
        // broadcast is sent too.
        page.activity.sendBroadcast(Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_ON))
        page.idle()
    }

    private fun settle(page: Page) {
        // Two seconds of looper time for delayed scan and GATT steps, then the page processes its
        // queue.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        page.idle()
    }

    @Test
    fun requestDeviceScansAndTheChoosersConnectAnswersThePage() {
        val vendor = VendorServer().start() // the chooser's rows look their devices up
        val page = Page()
        // A device request filtered by the HB name prefix, carrying a token.
        val request = { cb: Int -> msg("requestDevice", """{"filters":[{"namePrefix":"HB"}],"token":"tok-1"}""", cb) }
        bluetoothOn(page)
        val peripheral = FakePeripheral(mac, "HB-1", emptyMap())
        val unnamed = FakePeripheral("C0:FF:EE:00:00:02", "HB-2", emptyMap())
        shadowOf(unnamed.device).setName(null) // advertises a name, the device has none
        // replies hands back what arrived since the last call, so this drops anything from the
        // page load.
        page.replies()
        page.post("bluetooth", request(2))
        peripheral.advertise(); settle(page)
        unnamed.advertise(); settle(page)
        // The unnamed device is reported with an empty name: the device's own name counts, not the
        // advertised one.
        val both = Gson().toJson(listOf(BluetoothDevice(mac, "HB-1"), BluetoothDevice(unnamed.address, "")))
        assertEquals("receiveScanDevice( $both);\n", page.replies().last())
        // The token from the request ends up in the data store.
        assertEquals("tok-1", page.activity.viewModel.voDataStore.getToken())

        // The request opened the chooser, found by its class's canonical name used as the tag.
        val chooser = page.activity.supportFragmentManager
            .findFragmentByTag(DialogBleDeviceListFragment::class.java.canonicalName) as DialogBleDeviceListFragment
        val list = chooser.binding.rvDeviceList
        // RecyclerView makes its view holders only during layout, so it is measured and laid out
        // before a row is fetched.
        list.measure(0, 0); list.layout(0, 0, 1000, 1000)
        val row = (list.findViewHolderForAdapterPosition(0) as DialogBleDeviceListViewHolder).binding
        assertEquals("HB-1", row.tvDeviceName.text.toString())
        row.btConnect.performClick(); settle(page)
        // Connecting from the row answers the pending request with callback 2 and the device.
        assertEquals(listOf("window.receiveMessageResponse(true, ${Gson().toJson(BluetoothDevice(mac, "HB-1"))}, 2);"), page.replies())
        page.post("bluetooth", msg("cancelSearch", """{"deviceId":"$mac"}""", 3))
        assertTrue(page.replies().contains(ok(3)))
        // Cancelling the search leaves no scan callbacks registered, so the scan has stopped.
        assertTrue(shadowOf(BluetoothAdapter.getDefaultAdapter().bluetoothLeScanner).scanCallbacks.isEmpty())
        page.controller.recreate() // rotated with the chooser open: Android builds it again
        val again = page.activity.supportFragmentManager.findFragmentByTag(DialogBleDeviceListFragment::class.java.canonicalName)
        // The rebuilt chooser keeps the device type it was opened with.
        assertEquals(6, (again as DialogBleDeviceListFragment).deviceType)
        vendor.shutdown()
    }

    @Test
    fun pageWorksAConnectedDevice() {
        val page = Page()
        bluetoothOn(page)
        // One service with one characteristic that can be read, written and notify.
        val peripheral = FakePeripheral(mac, "HB-1", mapOf(svc to mapOf(chr to (PROPERTY_READ or PROPERTY_WRITE or PROPERTY_NOTIFY))))
        val ids = """"deviceId":"$mac","serviceUUID":"$svc""""
        // Each step settles before the next is posted, so the calls reach the device one after
        // another in this order.
        page.post("bluetooth", msg("device:connectGATT", """{"deviceId":"$mac"}""", 1)); settle(page)
        page.post("bluetooth", msg("device:getPrimaryService", "{$ids}", 2)); settle(page)
        page.post("bluetooth", msg("device:getCharacteristic", """{$ids,"characteristicUUID":"$chr"}""", 3)); settle(page)
        page.post("bluetooth", msg("device:startNotifications", """{$ids,"characteristicUUID":"$chr"}""", 4)); settle(page)
        // The page sends base64; the peripheral receives bytes 1, 2, 3.
        page.post("bluetooth", msg("device:writeCharacteristicValue", """{$ids,"characteristicUUID":"$chr","value":"AQID"}""", 5)); settle(page)
        page.post("bluetooth", msg("device:readCharacteristicValue", """{$ids,"characteristicUUID":"$chr"}""", 6)); settle(page)
        page.post("bluetooth", msg("device:readRSSI", """{"deviceId":"$mac"}""", 7)); settle(page)
        // The read returns the written value as the same base64 text, and readRSSI answers -50.
        assertEquals(listOf(ok(1), ok(2), ok(3), ok(4), ok(5), ok(6, "\"AQID\""), ok(7, "-50")), page.replies())
        assertArrayEquals(byteArrayOf(1, 2, 3), peripheral.written[chr]!!.single())

        // Notifications come back unasked as a call with address, characteristic and base64 value;
        // byte 9 arrives as CQ==.
        peripheral.notify(chr, byteArrayOf(9)); settle(page)
        assertEquals(listOf("window.receiveCharacteristicValueNotification(\"$mac\",\"$chr\",\"CQ==\");"), page.replies())
        // A drop on the device side is reported to the page by address.
        peripheral.disconnect(); settle(page)
        assertEquals(listOf("window.receiveDeviceDisconnectEvent(\"$mac\");"), page.replies())
    }

    @Test
    fun pageGetsAKnownDeviceById() {
        val page = Page()
        // Created but never advertised; the lookup by address still finds it.
        FakePeripheral(mac, "HB-1", emptyMap())
        page.replies()
        listOf(3, 4).forEach { // sent together, before the main thread runs: both are answered
            page.post("bluetooth", msg("retrievePeripheralsWithIdentifiers", """{"internalDeviceUuid":"$mac"}""", it), idle = false)
        }
        page.idle()
        // One reply per message, in the order sent.
        assertEquals(listOf(3, 4).map { "window.receiveMessageResponse(true, ${Gson().toJson(BluetoothDevice(mac, "HB-1"))}, $it);" }, page.replies())
    }

    @Test
    fun openUrlStartsAViewIntent() {
        val page = Page()
        page.post("bluetooth", msg("openUrl", """{"url":"https://shop.example/item"}""", 4))
        // The page's openUrl becomes a VIEW intent started from the activity.
        val started = shadowOf(page.activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, started.action)
        assertEquals(Uri.parse("https://shop.example/item"), started.data)
    }

    @Test
    fun clearAppCacheClearsTheWebViewCache() {
        val page = Page()
        // Resets the shadow's flag so only a clear triggered by the message can set it again.
        ReflectionHelpers.setField(shadowOf(page.web), "clearCacheCalled", false) // the page load cleared it once
        page.replies()
        // The type list names cache, which clears the web view cache and answers with success.
        page.post("bluetooth", msg("clearAppCache", """{"type":["cache"]}""", 5))
        assertTrue(shadowOf(page.web).wasClearCacheCalled())
        assertEquals(listOf(ok(5)), page.replies())
    }
}
