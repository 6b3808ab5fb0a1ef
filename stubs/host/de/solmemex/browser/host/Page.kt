package de.solmemex.browser.host

import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.Uri
import de.solmemex.browser.vo.VoActivity
import de.solmemex.browser.vo.VoWebView
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowNetworkInfo

/**
 * Plays the host around the app under Robolectric: starts VoActivity as Android would (launcher or
 * link), lets the page post messages to the bridge objects VoActivity registered, finishes page
 * loads, and hands back what the app evaluated into the page. Tests and the start command use it;
 * register RecordingWebView as a shadow (@Config(shadows = [RecordingWebView::class])).
 */
class Page(link: String? = null) {
    val controller: ActivityController<VoActivity> = Robolectric.buildActivity(
        VoActivity::class.java,
        if (link == null) Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
        else Intent(Intent.ACTION_VIEW, Uri.parse(link))
    )

    init {
        RecordingWebView.scripts.clear()
        RecordingWebView.progress = 0
        RecordingWebView.loads.clear()
        controller.setup()
    }

    val activity: VoActivity get() = controller.get()
    val web: VoWebView get() = activity.binding.voWebview
    val loadedUrl: String? get() = shadowOf(web).lastLoadedUrl

    /** The page calls window.<bridge>.postMessage(json); without idle, the main thread has not run yet. */
    fun post(bridge: String, json: String, idle: Boolean = true) {
        val target = shadowOf(web).getJavascriptInterface(bridge)
        target.javaClass.getMethod("postMessage", String::class.java).invoke(target, json)
        if (idle) idle()
    }

    /** The page finished loading: the client callbacks run at progress 100. */
    fun finishLoad() {
        RecordingWebView.progress = 100
        val client = shadowOf(web).webViewClient
        client.onPageStarted(web, loadedUrl, null)
        client.onPageFinished(web, loadedUrl)
        idle()
    }

    /** Scripts evaluated since the last call, the twelve injected bridge files left out. */
    fun replies(): List<String> {
        val all = RecordingWebView.scripts.toList()
        RecordingWebView.scripts.clear()
        return all.filterNot { it in bridgeFiles }
    }

    private val bridgeFiles = java.io.File("src/main/assets").listFiles()!!.map { it.readText() }.toSet()

    fun idle() {
        repeat(3) {
            shadowOf(android.os.Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    companion object {
        /** Android's mobile and Wi-Fi networks are connected, or not. */
        fun network(connected: Boolean) = listOf(0, 1).forEach { // TYPE_MOBILE, TYPE_WIFI
            shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)).setNetworkInfo(it,
                ShadowNetworkInfo.newInstance(null, it, 0, true, if (connected) NetworkInfo.State.CONNECTED else NetworkInfo.State.DISCONNECTED))
        }
    }
}
