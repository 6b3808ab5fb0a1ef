/*
 * Starts VoActivity through Page under Robolectric and plays the user and the system around it:
 * permission dialogs, results from other apps, key presses, network and Bluetooth changes.
 * Permission requests and started apps are taken in order from Robolectric's queue of activities
 * started for a result; next() skips the queue to the kind wanted, result() hands back a result
 * and runs the main looper, and answer() grants or denies in the shadow app before returning the
 * dialog's result. The tests cover loading and offline start, deep links, QR scans, the file
 * chooser, back and quit, and location and Bluetooth prompts. Because entries taken from the queue
 * are consumed, tests first answer the startup location request so the next request is the one
 * under test.
 */
package de.solmemex.browser.vo

import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.Manifest.permission.CAMERA
import android.app.Activity.RESULT_CANCELED
import android.app.Activity.RESULT_OK
import android.bluetooth.BluetoothAdapter
import android.content.*
import android.net.*
import android.provider.MediaStore
import android.provider.Settings
import android.view.KeyEvent
import android.view.View
import android.webkit.WebChromeClient.FileChooserParams
import android.webkit.WebSettings
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.lifecycleScope
import de.solmemex.browser.database.FaviconHelper
import de.solmemex.browser.host.Page
import de.solmemex.browser.host.RecordingWebView
import kotlinx.coroutines.launch
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment.getApplication
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.*

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [RecordingWebView::class])
class VoActivityTest {
    private val home = "https://apps.vendor.example"
    // Action of the platform's permission-request intent; Robolectric records the request as an
    // activity started for a result.
    private val ask = "android.content.pm.action.REQUEST_PERMISSIONS"
    private val app get() = shadowOf(getApplication())
    // A getter, so each read takes the newest dialog shown.
    private val dialog get() = ShadowDialog.getLatestDialog() as AlertDialog

    /** The last activity started for a result: the permission dialog or another app. */
    private fun next(page: Page, permission: Boolean = false): Intent = generateSequence {
        // Each pull removes one entry from the queue, so entries of the other kind are dropped on
        // the way; once the queue is empty the sequence ends and first() throws.
        shadowOf(page.activity).nextStartedActivityForResult?.intent }.first { (it.action == ask) == permission }

    /** It returns its result to the activity. */
    private fun result(page: Page, code: Int, data: Intent? = null, started: Intent = next(page)) = started.also {
        shadowOf(page.activity).receiveResult(it, code, data)
        page.idle()
    }

    /** The user answers the permission dialog; returns what it asked. */
    private fun answer(page: Page, grant: Boolean, rationale: Boolean = false): List<String> {
        val started = next(page, true)
        val extra = "android.content.pm.extra.REQUEST_PERMISSIONS_"
        val names = started.getStringArrayExtra(extra + "NAMES")!!
        names.forEach {
            if (grant) app.grantPermissions(it) else app.denyPermissions(it)
            // Set before the result is delivered, so the activity's checks of permission and
            // rationale agree with the answer.
            shadowOf(page.activity.packageManager).setShouldShowRequestPermissionRationale(it, rationale)
        }
        result(page, RESULT_OK, Intent().putExtra(extra + "NAMES", names)
            .putExtra(extra + "RESULTS", IntArray(names.size) { if (grant) 0 else -1 }), started)
        return names.toList()
    }

    @Test
    fun pageLoadAndNoNetwork() {
        val page = Page()
        val b = page.activity.binding
        assertEquals(home, page.loadedUrl)
        // The progress layout stays up until finishLoad drives progress to 100.
        assertEquals(View.VISIBLE, b.progressLayout.visibility)
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, page.web.settings.mixedContentMode)
        page.finishLoad()
        assertEquals(View.GONE, b.progressLayout.visibility)
        assertEquals(View.VISIBLE, b.voWebview.visibility)

        // Set before the next Page is built, so the activity sees no network while it starts.
        Page.network(false)
        app.grantPermissions(ACCESS_FINE_LOCATION) // else its hint replaces the toast
        val off = Page()
        assertEquals("No network！", ShadowToast.getTextOfLatestToast())
        assertEquals(View.VISIBLE, off.activity.binding.errorLayout.visibility)
        Page.network(true)
        // With the network back, clicking the error layout loads the home URL again.
        off.activity.binding.errorLayout.performClick()
        assertEquals(home, off.loadedUrl)
    }

    @Test
    fun deepLinksAtStartAndWhileRunning() {
        // usv links to the home host keep their path and query under https; a redirect parameter
        // is decoded (%3F becomes ?) and followed only when it points into home over https; every
        // other link loads home.
        val links = listOf("usv://apps.vendor.example/p?q" to "$home/p?q",
            "https://a/x?redirect=$home/y%3Fz" to "$home/y?z",
            "https://a/x?q=1" to home,
            "usv://other.example/p" to home, // another host keeps the page
            "https://a/x?redirect=https://other.example/y" to home,
            "https://a/x?redirect=http://apps.vendor.example/y" to home)
        // A fresh Page per link checks cold starts; the loop below sends the same links to one
        // running activity.
        links.forEach { (link, url) -> assertEquals(url, Page(link).loadedUrl) }
        val page = Page()
        links.forEach { (link, url) ->
            page.controller.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse(link)))
            assertEquals(url, page.loadedUrl)
        }
    }

    @Test
    fun scanQrCode() {
        val page = Page()
        // Clears the startup location request, so the next permission request taken is the camera
        // one.
        answer(page, true)
        val scan = """{"type":"scanQRCode","data":{},"callbackID":7}"""
        page.post("qrcode", scan)
        assertEquals(listOf(CAMERA), answer(page, true))
        result(page, RESULT_OK, Intent().putExtra("quickie-value", "hi \"QR\"")) // as quickie's scanner answers
        // The quotes in the scanned text are backslash-escaped inside the JS string literal, and
        // the reply echoes callbackID 7.
        assertEquals(listOf("window.qrcodeNative.receiveMessageResponse(true,\"hi \\\"QR\\\"\",7)"), page.replies())
        page.post("qrcode", scan)
        result(page, RESULT_CANCELED)
        assertEquals(listOf("window.qrcodeNative.receiveMessageResponse(false,\"Invalid Qrcode\",7)"), page.replies())
        app.denyPermissions(CAMERA)
        var granted: Boolean? = null // a plain denial is no grant
        // Runs inside a coroutine on the activity's lifecycle scope; the callback stores the grant
        // result.
        page.activity.lifecycleScope.launch { page.activity.requestCameraPermission { granted = it } }
        answer(page, false, rationale = true)
        assertEquals(false, granted)
        page.post("qrcode", scan)
        answer(page, false)
        assertEquals("Permission Deny", ShadowToast.getTextOfLatestToast())
        // After a denial without rationale, only a toast is shown and the page gets no reply.
        assertTrue(page.replies().isEmpty())
    }

    @Test
    fun fileInput() {
        val page = Page()
        answer(page, true)
        var got: List<Uri>? = null
        // Calls the chrome client's file chooser the way WebView would; the callback stores the
        // chosen URIs, or null when none are given.
        fun choose(capture: Boolean) = shadowOf(page.web).webChromeClient.onShowFileChooser(page.web,
            { got = it?.toList() }, object : FileChooserParams() {
                override fun getMode() = MODE_OPEN; override fun getAcceptTypes() = arrayOf("image/*")
                override fun isCaptureEnabled() = capture; override fun getTitle() = null
                override fun getFilenameHint() = null; override fun createIntent() = Intent()
            }).also { page.idle() }
        val picked = Uri.parse("content://media/external/images/media/5")
        choose(false)
        // Without capture, the activity starts ACTION_GET_CONTENT and passes the picked URI
        // through.
        assertEquals(Intent.ACTION_GET_CONTENT, result(page, RESULT_OK, Intent().setData(picked)).action)
        assertEquals(listOf(picked), got)
        choose(false)
        result(page, RESULT_CANCELED)
        assertEquals(null, got)

        val camera = ComponentName("com.android.camera", "com.android.camera.Camera")
        shadowOf(page.activity.packageManager).apply {
            addActivityIfNotPresent(camera)
            // Registers an activity for IMAGE_CAPTURE with the default category, so the capture
            // path finds a camera app.
            addIntentFilterForActivity(camera, IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE).apply { addCategory(Intent.CATEGORY_DEFAULT) })
        }
        choose(true)
        assertEquals(listOf(CAMERA), answer(page, true))
        // Camera apps write to EXTRA_OUTPUT and return no data, so the page must get that same
        // URI.
        val out = result(page, RESULT_OK).getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!
        assertEquals(listOf(out), got)
        // The output URI comes from the app's file provider, under its external_cache path.
        assertTrue(out.toString().startsWith("content://com.zaltafen.smoke.devkit.ikrush.fileprovider/external_cache/"))
        choose(true)
        result(page, RESULT_CANCELED)
        assertEquals(null, got)
        // Set to non-null, so the null after the denial shows that the callback ran.
        got = listOf(picked)
        app.denyPermissions(CAMERA)
        choose(true)
        answer(page, false) // camera denied: the page's chooser is answered with no file
        assertEquals(null, got)
    }

    @Test
    fun backAndQuit() {
        val page = Page()
        val web = shadowOf(page.web)
        fun back() = page.activity.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        web.setCanGoBack(true)
        back()
        // While the WebView has history, back navigates it instead of asking to quit.
        assertEquals(1, web.goBackInvocations)
        web.setCanGoBack(false)
        back()
        val cancel = dialog
        assertEquals("Quit the app?", cancel.findViewById<TextView>(android.R.id.message)!!.text)
        cancel.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        page.idle()
        // The negative button only closes the dialog; the activity keeps running.
        assertFalse(cancel.isShowing || page.activity.isFinishing)

        val db = FaviconHelper(page.activity) // the favicon store OK cleans
        // One row, so the count of zero below shows that the table was emptied.
        db.writableDatabase.insert("favicon", null, ContentValues().apply { put("domain", "a.example") })
        back()
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        page.idle()
        assertTrue(page.activity.isFinishing)
        assertEquals(0L, android.database.DatabaseUtils.queryNumEntries(db.readableDatabase, "favicon"))
    }

    @Test
    fun permissionsAndBluetoothState() {
        val page = Page()
        assertEquals(page.activity.getString(de.solmemex.browser.R.string.location_permission_required_hint),
            ShadowToast.getTextOfLatestToast())
        // A denial with rationale shows a second toast after the startup hint.
        assertEquals(listOf(ACCESS_FINE_LOCATION), answer(page, false, rationale = true))
        assertEquals(2, ShadowToast.shownToastCount())
        answer(page, false)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        page.idle()
        // After a denial without rationale, the dialog's positive button opens the app's details
        // in Settings.
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, app.nextStartedActivity.action) // the app's settings

        val adapter = shadowOf(BluetoothAdapter.getDefaultAdapter())
        // Sets the adapter state and broadcasts it, so both what the activity queries and the
        // broadcast it receives agree.
        fun switch(state: Int) {
            adapter.setState(state)
            page.activity.sendBroadcast(Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, state))
            page.idle()
        }
        switch(BluetoothAdapter.STATE_OFF)
        // The Bluetooth request while the adapter is off is answered with a toast.
        page.post("bluetooth", """{"type":"requestDevice","data":{"filters":[],"token":"t"},"callbackID":1}""")
        assertEquals("Please turn on bluetooth", ShadowToast.getTextOfLatestToast())
        switch(BluetoothAdapter.STATE_ON)
        assertTrue(page.web.isOpenBle.value!!)
        assertEquals(listOf(ACCESS_FINE_LOCATION), answer(page, true)) // asked again when it went off
        assertFalse(shadowOf(page.activity).nextStartedActivityForResult.intent.action == ask) // granted: not asked again

        adapter.setEnabled(false)
        page.activity.lifecycleScope.launch { page.activity.promptEnableBluetooth() }
        // With Bluetooth off, the connect permission is asked first, then the enable request, and
        // the scan permission only after enabling succeeds.
        assertEquals(listOf(android.Manifest.permission.BLUETOOTH_CONNECT), answer(page, true)) // before the enable request
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, result(page, RESULT_OK).action)
        assertEquals(listOf(android.Manifest.permission.BLUETOOTH_SCAN), answer(page, true))
    }
}
