/*
 * Receives QR code requests from page JavaScript, parses the JSON into QRCodeData, and forwards
 * only the "scanQRCode" type to the view model's bridgeCommand as a name and payload pair; other
 * types are ignored.
 */
package de.solmemex.browser.vo

import android.util.Log
import android.webkit.JavascriptInterface

import com.google.gson.Gson

class VoQRCodeJsBridge(val viewModel: VoBleJsBridgeViewModel) {
    val gson = Gson()

    @JavascriptInterface
    fun postMessage(messages: String) {
        Log.e("***  NFC ", "  postMessage -->> $messages ")
        val data = gson.fromJson(messages, QRCodeData::class.java)
        when (data.type) {
            "scanQRCode" -> {
                viewModel.bridgeCommand.postValue("scanQRCode" to data)
                Log.d("***  NFC ", "connect")
            }
        }
    }
}
