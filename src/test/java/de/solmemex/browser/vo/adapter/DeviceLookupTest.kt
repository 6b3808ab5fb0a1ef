/*
 * Checks how a BLE device row gets its name. Binding a scan result to
 * DialogBleDeviceListViewHolder sends a lookup to the vendor server, keyed by the device address
 * and scanned name, with the page's token as front-token. A known device is renamed from the
 * server table, shows an end drawable and reports its DeviceNameInfo; an unknown one keeps the
 * scanned name. A row rebound before its first lookup returns must show the later device. Lookups
 * finish asynchronously, so the test runs the main looper until the expected effect appears, up to
 * 100 rounds.
 */
package de.solmemex.browser.vo.adapter

import android.bluetooth.BluetoothAdapter
import android.content.Intent
import com.vo.data.DeviceNameInfo
import de.solmemex.browser.databinding.ItemBleDeviceListBinding
import de.solmemex.browser.host.Page
import de.solmemex.browser.host.RecordingWebView
import de.solmemex.browser.host.VendorServer
import no.nordicsemi.android.support.v18.scanner.ScanResult
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [RecordingWebView::class])
class DeviceLookupTest {
    @Test
    fun rowNamedFromServerTableWithPageTokenAsFrontToken() {
        // Started before the page, and shut down in finally even when an assertion fails.
        val vendor = VendorServer().start()
        try {
            val page = Page()
            shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true)
            // Enables the adapter and broadcasts STATE_ON, so the requestDevice below is not
            // stopped by the Bluetooth-off toast.
            page.activity.sendBroadcast(Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_ON))
            page.idle()
            // tok-page is the token later expected in the lookup's front-token header.
            page.post("bluetooth", """{"type":"requestDevice","data":{"filters":[],"token":"tok-page"},"callbackID":"1"}""")
            val found = mutableListOf<DeviceNameInfo>()
            fun scan(mac: String) = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(mac).let {
                shadowOf(it).setName("HB")
                // No scan record, RSSI -50; only the device's address and the name HB reach the
                // holder.
                ScanResult(it, null, -50, 0L)
            }
            fun holder(row: ItemBleDeviceListBinding) =
                DialogBleDeviceListViewHolder(row, { info -> found += info }, {}, page.activity.viewModel.apiService)
            fun row(mac: String) = ItemBleDeviceListBinding.inflate(page.activity.layoutInflater).also { holder(it).bind(scan(mac)) }
            val known = row("AA:BB:CC:DD:EE:03")
            repeat(100) { if (found.isEmpty()) page.idle() }
            // single() also proves that one bind sent exactly one request.
            val req = vendor.requests.single()
            val unknown = row("AA:BB:CC:DD:EE:09")
            repeat(100) { if (vendor.requests.size < 2) page.idle() }
            page.idle()
            assertEquals("HB", unknown.tvDeviceName.text.toString()) // not in the table: keeps the scanned name
            // Only the known address produced info, and its bind status is 3.
            assertEquals(3, found.single().deviceBindStatus)
            assertEquals("Vo Pod Three", known.tvDeviceName.text.toString())
            // Index 2 of compoundDrawables is the end/right drawable.
            assertNotNull(known.tvDeviceName.compoundDrawables[2])
            // The colons of the address are URL-encoded as %3A, and the scanned name is sent as
            // deviceType.
            assertEquals("/front/cartridge/findByDeviceNumber?deviceNumber=AA%3ABB%3ACC%3ADD%3AEE%3A03&deviceType=HB", req.path)
            assertEquals("tok-page", req.getHeader("front-token"))
            // a row bound to another device before its first lookup returns keeps the later device
            val reused = ItemBleDeviceListBinding.inflate(page.activity.layoutInflater)
            holder(reused).apply { bind(scan("AA:BB:CC:DD:EE:03")); bind(scan("AA:BB:CC:DD:EE:09")) }
            // found reaches two once the stale lookup for …:03 returns; the row must still show
            // the …:09 name.
            repeat(100) { if (found.size < 2) page.idle() }
            assertEquals("HB", reused.tvDeviceName.text.toString())
        } finally {
            vendor.shutdown()
        }
    }
}
