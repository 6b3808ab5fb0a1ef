package de.solmemex.browser.host

import android.webkit.ValueCallback
import android.webkit.WebView
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowWebView

/**
 * Stand-in for the page's JavaScript engine on Robolectric's WebView shadow: keeps every script the
 * app evaluates into the page, in order, and the URLs it loads, and reports the page's load progress.
 */
@Implements(WebView::class)
class RecordingWebView : ShadowWebView() {
    @Implementation
    override fun evaluateJavascript(script: String, callback: ValueCallback<String>?) {
        scripts += script
        super.evaluateJavascript(script, callback)
    }

    @Implementation
    fun getProgress(): Int = progress

    @Implementation
    override fun loadUrl(url: String) {
        loads += url
        super.loadUrl(url)
    }

    companion object {
        val scripts = mutableListOf<String>()
        val loads = mutableListOf<String>()
        var progress = 0
    }
}
