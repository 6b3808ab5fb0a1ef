// Stands in for Android and the user around the app (the README's start command): starts it, runs a step file, prints what it did.
package de.solmemex.browser.host

import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothGattCharacteristic.PROPERTY_NOTIFY
import android.bluetooth.BluetoothGattCharacteristic.PROPERTY_READ
import android.bluetooth.BluetoothGattCharacteristic.PROPERTY_WRITE
import android.content.DialogInterface
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.provider.MediaStore
import android.net.Uri
import android.webkit.WebChromeClient
import android.nfc.NfcAdapter
import android.os.Looper
import android.view.KeyEvent
import androidx.appcompat.app.AlertDialog
import com.zaltafen.smoke.devkit.ui.device.DialogBleDeviceListFragment
import de.solmemex.browser.vo.adapter.DialogBleDeviceListViewHolder
import java.io.File
import java.time.Duration
import java.util.UUID
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNfcAdapter
import org.robolectric.shadows.ShadowToast

/**
 * `mvn -B -q test -Dtest=StartApp -Dsteps=FILE [-Dlink=URL]`: App and VoActivity start from the
 * launcher (or the link) with the vendor server stand-in; each line of FILE is a step (see
 * stubs/host/demo.steps), and after each the app's doings are printed.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [RecordingWebView::class, ShadowNfcV::class])
class StartApp {
    private var toasts = 0
    private var dialogs = 0
    private var screens = setOf<String>()
    private var rows: List<String>? = null
    private val devices = mutableMapOf<String, FakePeripheral>()
    private val seen = mutableMapOf<UUID, Int>()
    private val pending = mutableListOf<Intent>()

    @Test
    fun run() {
        val steps = File(System.getProperty("steps") ?: "stubs/host/demo.steps").readLines()
        val vendor = VendorServer(firmwareDir = File("stubs/host/firmware")).start()
        val base = System.getProperty("vo.baseUrl")
        ShadowNfcAdapter.setNfcHardwareExists(true)
        shadowOf(RuntimeEnvironment.getApplication().packageManager).setSystemFeature("android.hardware.nfc", true)
        val camera = ComponentName("com.android.camera", "com.android.camera.Camera") // Android's camera app
        shadowOf(RuntimeEnvironment.getApplication().packageManager).apply {
            addActivityIfNotPresent(camera)
            addIntentFilterForActivity(camera, IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE).apply { addCategory(Intent.CATEGORY_DEFAULT) })
        }
        val page = Page(System.getProperty("link"))
        println("started")
        report(page)
        for (line in steps.map { it.trim() }.filter { it.isNotEmpty() && !it.startsWith("#") }) {
            println("> $line")
            step(page, line.replace("\$BASE/", base).split(" ", limit = 3))
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
            page.idle()
            report(page)
        }
        vendor.shutdown()
    }

    private fun step(page: Page, w: List<String>) {
        val adapter = BluetoothAdapter.getDefaultAdapter()
        when (w[0]) {
            "post" -> page.post(w[1], w[2])
            "load" -> page.finishLoad()
            "back" -> page.activity.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
            "ok", "cancel" -> (ShadowDialog.getLatestDialog() as AlertDialog)
                .getButton(if (w[0] == "ok") DialogInterface.BUTTON_POSITIVE else DialogInterface.BUTTON_NEGATIVE).performClick()
            "bluetooth" -> {
                // Android reports a switch through STATE_TURNING_ON or STATE_TURNING_OFF before
                // the end state, with EXTRA_PREVIOUS_STATE; this step sends a single broadcast
                // with only the end state, so receivers see a jump straight between off and on.
                shadowOf(adapter).setEnabled(w[1] == "on")
                page.activity.sendBroadcast(Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE,
                    if (w[1] == "on") BluetoothAdapter.STATE_ON else BluetoothAdapter.STATE_OFF))
            }
            // device MAC NAME SERVICE=CHAR,CHAR: a peripheral whose characteristics read, write and notify
            "device" -> {
                val (name, spec) = w[2].split(" ", limit = 2).let { it[0] to it.getOrNull(1) }
                val services = spec?.split(" ")?.associate { s ->
                    val (svc, chars) = s.split("=")
                    // Every characteristic gets read, write and notify, whatever a real peripheral
                    // would offer.
                    UUID.fromString(svc) to chars.split(",").associate { UUID.fromString(it) to (PROPERTY_READ or PROPERTY_WRITE or PROPERTY_NOTIFY) }
                } ?: emptyMap()
                // A device is advertised here when added and again only on each advertise step,
                // unlike a real peripheral, which keeps advertising by itself.
                devices[w[1]] = FakePeripheral(w[1], name.takeUnless { it == "-" }, services).also { it.advertise() }
            }
            // one advertisement per main-loop turn, as Android calls back for each
            "advertise" -> devices.values.forEach { it.advertise(); shadowOf(Looper.getMainLooper()).idle() }
            "connect" -> {
                val chooser = chooser(page)!!
                val list = chooser.binding.rvDeviceList
                list.measure(0, 0); list.layout(0, 0, 1000, 1000)
                val row = chooser.newList.indexOfFirst { it.device.address == w[1] }
                (list.findViewHolderForAdapterPosition(row) as DialogBleDeviceListViewHolder).binding.btConnect.performClick()
            }
            "notify" -> devices.values.first { it.gatt != null }.notify(UUID.fromString(w[1]), hex(w[2]))
            "setvalue" -> devices.values.first { it.gatt != null }.setValue(UUID.fromString(w[1]), hex(w[2]))
            "drop" -> devices.values.first { it.gatt != null }.disconnect()
            "tag" -> shadowOf(NfcAdapter.getDefaultAdapter(page.activity)).dispatchTagDiscovered(FakeNfcVTag().tag)
            // Android's permission dialog, the QR scanner, the picker and the camera answer the activity
            // permission grant|deny|never: deny leaves the rationale on (ask again), never is "don't ask again"
            "permission" -> {
                val asked = pending.last { it.action == ASK }
                val names = asked.getStringArrayExtra(ASK_EXTRA + "NAMES")!!
                names.forEach {
                    if (w[1] == "grant") shadowOf(page.activity.application).grantPermissions(it) else shadowOf(page.activity.application).denyPermissions(it)
                    shadowOf(page.activity.packageManager).setShouldShowRequestPermissionRationale(it, w[1] == "deny")
                }
                // One answer covers every asked name, where the real dialog lets the user answer
                // each one; the results hold 0 or -1, the values of PERMISSION_GRANTED and
                // PERMISSION_DENIED.
                answer(page, asked, Activity.RESULT_OK, Intent().putExtra(ASK_EXTRA + "NAMES", names)
                    .putExtra(ASK_EXTRA + "RESULTS", IntArray(names.size) { if (w[1] == "grant") 0 else -1 }))
            }
            "qr" -> answer(page, pending.last { it.action != ASK }, if (w[1] == "none") Activity.RESULT_CANCELED else Activity.RESULT_OK,
                Intent().putExtra("quickie-value", w.drop(1).joinToString(" ")))
            "pick" -> answer(page, pending.last { it.action != ASK }, if (w[1] == "none") Activity.RESULT_CANCELED else Activity.RESULT_OK,
                if (w[1] == "none" || w[1] == "photo") null else Intent().setData(Uri.parse(w[1])))
            "file" -> shadowOf(page.web).webChromeClient.onShowFileChooser(page.web, { println("  page got files: ${it?.toList()}") },
                object : WebChromeClient.FileChooserParams() {
                    override fun getMode() = MODE_OPEN; override fun getAcceptTypes() = arrayOf("image/*")
                    override fun isCaptureEnabled() = w[1] == "camera"; override fun getTitle() = null
                    override fun getFilenameHint() = null; override fun createIntent() = Intent()
                })
            "link" -> page.controller.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse(w[1])))
            "network" -> Page.network(w[1] == "on")
            "tap" -> if (w[1] == "error") page.activity.binding.errorLayout.performClick() else println("  unknown tap ${w[1]}")
            "wait" -> repeat(w[1].toInt() * 5) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
                Thread.sleep(20)
            }
            else -> println("  unknown step ${w[0]}")
        }
    }

    private fun report(page: Page) {
        RecordingWebView.loads.forEach { println("  loaded: $it") }
        RecordingWebView.loads.clear()
        page.replies().forEach { println("  js: $it") }
        if (ShadowToast.shownToastCount() > toasts) println("  toast: ${ShadowToast.getTextOfLatestToast()}")
        toasts = ShadowToast.shownToastCount()
        if (ShadowDialog.getShownDialogs().size > dialogs) println("  dialog: ${ShadowDialog.getLatestDialog().javaClass.simpleName}")
        dialogs = ShadowDialog.getShownDialogs().size
        val now = page.activity.supportFragmentManager.fragments.map { it.javaClass.simpleName }.toSet()
        (now - screens).forEach { println("  screen: $it") }
        (screens - now).forEach { println("  closed: $it") }
        screens = now
        if (page.activity.isFinishing) println("  activity finished")
        val listed = chooser(page)?.newList?.map { it.device.address }
        if (listed != null && listed != rows) println("  chooser lists: ${listed.joinToString()}")
        rows = listed
        generateSequence { shadowOf(page.activity).nextStartedActivityForResult?.intent }.forEach {
            pending += it
            if (it.action == ASK) println("  asks permission: ${it.getStringArrayExtra(ASK_EXTRA + "NAMES")!!.joinToString()}")
        }
        generateSequence { shadowOf(page.activity).nextStartedActivity }.forEach { println("  intent: ${it.action} ${it.data ?: ""} ${it.component?.className ?: ""}") }
        devices.values.forEach { d ->
            d.written.forEach { (uuid, list) ->
                list.drop(seen[uuid] ?: 0).forEach { println("  device ${d.address} got $uuid: ${it.joinToString("") { b -> "%02x".format(b) }}") }
                seen[uuid] = list.size
            }
        }
    }

    private fun answer(page: Page, started: Intent, code: Int, data: Intent?) {
        pending.remove(started)
        shadowOf(page.activity).receiveResult(started, code, data)
    }

    private fun chooser(page: Page) = page.activity.supportFragmentManager
        .findFragmentByTag(DialogBleDeviceListFragment::class.java.canonicalName) as DialogBleDeviceListFragment?

    private fun hex(s: String) = s.chunked(2).map { it.toInt(16).toByte() }.toByteArray()

    private companion object {
        const val ASK = "android.content.pm.action.REQUEST_PERMISSIONS"
        const val ASK_EXTRA = "android.content.pm.extra.REQUEST_PERMISSIONS_"
    }
}
