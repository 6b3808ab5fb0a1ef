/*
 * Turns a batch of BLE scan results into a JSON array and passes it to the page by calling its
 * receiveScanDevice JavaScript function.
 */
package de.solmemex.browser.vo

import android.webkit.WebView

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.zaltafen.smoke.common.utils.KLog

import no.nordicsemi.android.support.v18.scanner.ScanResult

class ScanDeviceCallback(private val webView: WebView) : (List<ScanResult>) -> Unit {
    override fun invoke(result: List<ScanResult>) {

        KLog.d("receiveScanDevice --->> 设备来了 ")
        // Each result becomes one entry whose address serves as both id and internalUUID, and a
        // missing device name becomes an empty string.
        val devicesJson = result.map {
            BluetoothDevice(
                id = it.device.address,
                name = it.device.name ?: "",
                adData = AdData(rssi = it.rssi, internalUUID = it.device.address)
            )
        }.let { rawDevices ->
            val listType = object : TypeToken<List<BluetoothDevice>>() {}.type
            Gson().toJson(rawDevices, listType)
        }
        KLog.d("receiveScanDevice --->> 传设备Device($devicesJson)")

        // The JSON text is spliced in directly as a JavaScript array literal, and the completion
        // callback only logs.
        webView.evaluateJavascript("receiveScanDevice( $devicesJson);\n") {
            KLog.d("receiveScanDevice --->> 传设备Device()")
        }

    }
}
