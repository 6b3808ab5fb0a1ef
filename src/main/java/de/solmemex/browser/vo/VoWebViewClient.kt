/*
 * Extends the app's web view client so that each time a page starts loading, a fixed list of
 * script files from the app's assets is read and run in that page. When loading finishes, the web
 * view's logo is hidden. The SSL error callback passes straight to the base client.
 */
package de.solmemex.browser.vo

import android.graphics.Bitmap
import android.net.http.SslError
import android.util.Log
import android.webkit.SslErrorHandler
import android.webkit.WebView

import de.solmemex.browser.App
import de.solmemex.browser.browser.NinjaWebViewClient
import de.solmemex.browser.view.NinjaWebView

class VoWebViewClient(val webView: NinjaWebView) : NinjaWebViewClient(webView) {


    override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
        super.onReceivedSslError(view, handler, error)
    }

    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        super.onPageStarted(view, url, favicon)

        // The scripts are queued for evaluation in the order listed here, and the list is injected
        // again on every page start.
        val jsFiles = arrayOf(
            "stringview.js",
            "WBUtils.js",
            "WBEventTarget.js",
            "WBBluetoothUUID.js",
            "WBDevice.js",
            "WBRemoteGATTServer.js",
            "WBBluetoothRemoteGATTService.js",
            "WBBluetoothRemoteGATTCharacteristic.js",
            "WBPolyfill.js",
            "NfcTag.js",
            "NFC.js",
            "QRCode.js"
        )
        jsFiles.forEach {
            injectJS(it)
        }

    }

    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)
        Log.e("webview", "生命周期  onPageFinished ")
        webView.hideLogo()
    }

    private fun injectJS(fileName: String) {
        // A missing asset, a read error or a null app context all end in the catch, so that file
        // is skipped and the rest still run.
        val js = try {
            App.mContext!!.assets.open(fileName).bufferedReader().use { it.readText() }
        } catch (e: Exception) {
            null
        }
        if (js != null) {
            // The callback only logs the value the script evaluated to.
            webView.evaluateJavascript(js) { result -> Log.e("webview", "  evaluateJavascript --->>" + result) }
        }
    }

}
