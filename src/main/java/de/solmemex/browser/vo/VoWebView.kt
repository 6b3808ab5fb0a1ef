/*
 * Hosts a web page in a WebView and gives its scripts access to Bluetooth LE, NFC-V tags, QR
 * scanning and a few app actions. Commands arrive on vm.bridgeCommand as (name, payload) pairs.
 * initVo observes that LiveData and handles each command in a coroutine on the activity's
 * lifecycle scope. It answers the page by evaluating JavaScript callbacks such as
 * window.receiveMessageResponse, passing the request's callback id. Connection-status changes and
 * characteristic notifications from the view model are pushed to the page the same way. The
 * observers are attached only on the first call to initPreferences.
 */
package de.solmemex.browser.vo

import android.annotation.SuppressLint
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.util.AttributeSet
import android.util.Base64
import android.view.MotionEvent
import android.view.View
import android.view.ViewParent
import android.webkit.WebSettings
import android.widget.AbsListView
import android.widget.GridView
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.ScrollView

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.viewpager.widget.ViewPager

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.vo.data.ble.BluetoothConnectStatus
import com.zaltafen.smoke.common.utils.KLog
import com.zaltafen.smoke.common.utils.ToastUtils
import com.zaltafen.smoke.devkit.ui.device.DialogBleDeviceListFragment
import com.zaltafen.smoke.devkit.utils.exception_utils.launcher
import com.zaltafen.smoke.vo_ble20210525.ble.DEVICE_SCAN_MODE_DIY_LIST
import com.zaltafen.smoke.vo_ble20210525.ble.production.ble_type.HexUtil
import com.zaltafen.smoke.vo_ble20210525.web.ble_type.readCharacteristicValue
import com.zaltafen.smoke.vo_ble20210525.web.ble_type.writeCharacteristicValue

import de.solmemex.browser.BuildConfig
import de.solmemex.browser.R
import de.solmemex.browser.view.NinjaWebView
import de.solmemex.browser.vo.nfc.hex
import de.solmemex.browser.vo.updata.UpgradeDialogFragment

/**
 * The activity supplies the lifecycle for every observer and coroutine, registers the Bluetooth
 * receiver and hosts the dialogs. The same view model is shared with the JavaScript interface and
 * the dialogs, so they all see the same device state.
 */
class VoWebView(context: Context, val activity: AppCompatActivity, val vm: VoBleJsBridgeViewModel, attrs: AttributeSet? = null) :
    NinjaWebView(context, attrs) {
    // Inflated from activity_vo: the activity and its view model come from the context.
    constructor(context: Context, attrs: AttributeSet?) : this(
        context, context as AppCompatActivity, ViewModelProvider(context)[VoBleJsBridgeViewModel::class.java], attrs
    )

    /**
     * Holds the id of the device the page asked to connect to; an empty value means none. It is
     * set by startConnect and cleared on disconnect, and a non-empty value is what allows one
     * receiveDeviceDisconnectEvent per connection.
     */
    val deviceId = MutableLiveData("")//连接的设备ID
    /**
     * Stays true until the first initPreferences call finishes, so later calls do not attach the
     * status and notification observers a second time.
     */
    var isFirst = true
    /**
     * Seeded with the adapter's current on/off state and handed to the BleBroadcastReceiver;
     * requestDevice reads it with !!, which relies on this non-null initial value.
     */
    val isOpenBle = MutableLiveData(BluetoothAdapter.getDefaultAdapter().isEnabled)

    override fun onTouchEvent(event: MotionEvent): Boolean {
        //将被webview拦截的事件再次处理(由于父View是scrollView) 使用requestDisallowInterceptTouchEvent拦截掉处理在调用super
        KLog.d("event ************ $event")
        // On ACTION_DOWN the nearest scrolling ancestor is told not to intercept the rest of the
        // gesture. The request is made on every down because Android clears it when a gesture
        // ends; without it, a vertical ScrollView parent would take the move events.
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> findViewParentIfNeeds(this)?.requestDisallowInterceptTouchEvent(
                true
            )
        }
        // The event still goes to the WebView's own handling after the parent has been told not to
        // intercept.
        return super.onTouchEvent(event)
    }

    override fun onOverScrolled(scrollX: Int, scrollY: Int, clampedX: Boolean, clampedY: Boolean) {
        // clampedX means a horizontal scroll hit the left or right edge of the content.
        // Disallowing again keeps further swipes in the WebView instead of passing them to a pager
        // parent.
        if (clampedX) {
            //处理一边到底后仍有滑事件的发生 ，同上
            findViewParentIfNeeds(this)?.requestDisallowInterceptTouchEvent(true)
        }
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY)
    }

    /**
     * Walks up the parent chain recursively and returns the first ViewPager, list, grid or scroll
     * view. If none is found, it returns the topmost parent that is not a View. It returns null
     * when the view is detached.
     */
    private fun findViewParentIfNeeds(view: View): ViewParent? {
        val viewParent = view.parent ?: return null
        return if (viewParent is ViewPager || viewParent is AbsListView || viewParent is ScrollView || viewParent is HorizontalScrollView
            || viewParent is GridView
        ) {
            viewParent
        } else if (viewParent is View) {
            findViewParentIfNeeds(viewParent)
        } else {
            viewParent
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun initPreferences(url: String?) {
        // The base preferences are applied first so that the settings below override them.
        super.initPreferences(url)
        val filter = IntentFilter().apply {
            addAction(BluetoothAdapter.ACTION_STATE_CHANGED)
        }
        // The cast needs the hosting activity to be a VoActivity; any other host throws
        // ClassCastException here.
        activity.registerReceiver(BleBroadcastReceiver(isOpenBle, activity as VoActivity), filter)
        // true also drops disk-cached files, so the page's resources are fetched again before
        // LOAD_DEFAULT caching resumes.
        clearCache(true)
        settings.cacheMode = WebSettings.LOAD_DEFAULT
        settings.javaScriptEnabled = true
        settings.domStorageEnabled = true
        settings.javaScriptCanOpenWindowsAutomatically = true
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Remote debugging of the page through Chrome DevTools is switched on only in debug
            // builds.
            setWebContentsDebuggingEnabled(BuildConfig.DEBUG)
        }

        webViewClient = VoWebViewClient(this)
        // Page scripts reach the bridge as window.bluetooth, which becomes available after the
        // next page load.
        addJavascriptInterface(VoJsBridge(vm), "bluetooth")

        if (isFirst) {
            initVo()
            // When the link drops or a connect attempt fails while a device id is recorded, a
            // receiveDeviceDisconnectEvent command is queued through bridgeCommand so initVo
            // delivers it. The id is then cleared so repeated status updates do not notify the
            // page twice.
            vm.deviceStatus.observe(activity) {
                if (it == BluetoothConnectStatus.STATE_DISCONNECTED || it == BluetoothConnectStatus.STATE_CONNECT_FAILED) {
                    if (!deviceId.value.isNullOrEmpty()) {
                        vm.bridgeCommand.postValue(Pair("receiveDeviceDisconnectEvent", deviceId.value))
                        deviceId.value = ""
                    }
                }
            }
            // Each non-null notification is forwarded with its device id, characteristic UUID and
            // data exactly as received. The data is Base64-decoded to hex only for the log line.
            vm.voWebBleApiService.bleNotifyFlow().observe(
                activity
            ) {
                if (it != null) {
                    KLog.e("准备返回notify数据 -——————————————》》》》》》")
                    evaluateJavascript(
                        "window.receiveCharacteristicValueNotification(\"${it.deviceId}\",\"${it.characteristicUUID}\",\"${it.data}\");",
                        { msg ->
                            KLog.e("receiveCharacteristicValueNotification --->>返回notify (\"window.receiveCharacteristicValueNotification(\"${it.deviceId}\",\"${it.characteristicUUID}\",\"${
                                HexUtil.bytesToHexString(
                                    Base64.decode(it.data, Base64.DEFAULT)
                                )
                            }\");)")
                        })
                }
            }
        }
        // Cleared after the first pass so that reloads reuse the observers already attached.
        isFirst = false
    }

    override fun hideLogo() {
        // Hides the activity's launcher layout along with the logo that the base class hides.
        activity.findViewById<LinearLayout>(R.id.layout_launcher).visibility = GONE
        super.hideLogo()
    }

    /**
     * Numeric text is passed as a bare JS literal and anything else as a quoted JSON string. For
     * example, "42" becomes 42, "1e3" stays 1e3, and cb-7 becomes "cb-7" with its quotes.
     */
    private fun jsArg(value: String): String =
        if (value.toBigDecimalOrNull() != null) value else Gson().toJson(value)

    /**
     * Removes earlier observers first, so exactly one dispatcher is attached. callbackId outlives
     * single commands: requestDevice and ota store it, and the later receiveMessageResponse
     * command answers with it.
     */
    fun initVo() {
        var callbackId = ""
        vm.bridgeCommand.removeObservers(activity)
        vm.bridgeCommand.observe(activity) {
            if (it == null) return@observe
            activity.lifecycleScope.launcher {
                // A command name with no branch here is ignored, and no response is sent.
                when (it.first) {
                    "" -> {
                    }
                    "getCharacteristic" -> {
                        val data = it.second as BluetoothBean<Characteristic>
                        // The page is answered only on success; a false result leaves its callback
                        // without a reply.
                        if (vm.getCharacteristic(data)) {
                            evaluateJavascript(
                                "window.receiveMessageResponse(true,\"Success\",${jsArg(data.callbackID)});",
                                { msg ->
                                    KLog.d("receiveMessageResponse --->> 获取服务 (\"window.receiveMessageResponse(true,\"Success\",${data.callbackID});\")")
                                })
                        }
                    }
                    "requestDevice" -> {
                        val data = it.second as BluetoothBean<requestDevice>
                        // With Bluetooth off, the user sees a toast and the request returns
                        // without answering the page.
                        if (!isOpenBle.value!!) {
                            ToastUtils.showLong("Please turn on bluetooth")
                            return@launcher
                        }
                        // Every update of the scan list is sent to the global receiveScanDevice as
                        // a JSON array of address/name objects, with a missing name sent as "".
                        vm.deviceList(DEVICE_SCAN_MODE_DIY_LIST, "HB").observe(
                            activity,
                            {
                                KLog.d("receiveScanDevice --->> 设备来了 ")
                                val listType = object : TypeToken<List<BluetoothDevice>>() {}.type
                                KLog.d("receiveScanDevice --->> 传设备Device(" + Gson().toJson(it.map { scanResult ->
                                    BluetoothDevice(
                                        scanResult.device.address,
                                        scanResult.device.name ?: ""
                                    )
                                }, listType) + ")")
                                evaluateJavascript(
                                    "receiveScanDevice( " + Gson().toJson(it.map { scanResult ->
                                        BluetoothDevice(
                                            scanResult.device.address,
                                            scanResult.device.name ?: ""
                                        )
                                    }, listType) + ");\n",
                                    { msg -> KLog.d("receiveScanDevice --->> 传设备Device()") })
                            })
                        // The page's token is stored before the picker opens. The callback id is
                        // kept for the receiveMessageResponse branch, which answers once a device
                        // payload arrives.
                        vm.voDataStore.setToken(data.data.token)
                        callbackId = data.callbackID
                        // The picker uses the same scan mode and name argument as the scan
                        // observed above.
                        DialogBleDeviceListFragment(DEVICE_SCAN_MODE_DIY_LIST, "HB", vm).show(
                            activity.supportFragmentManager,
                            DialogBleDeviceListFragment::class.java.canonicalName
                        )
                    }
                    "startConnect" -> {
                        val bm = activity.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager
                        val adapter = bm.adapter
                        val data = it.second as BluetoothBean<WebDeviceId>
                        // The id is used as a MAC address; getRemoteDevice throws
                        // IllegalArgumentException for a malformed one.
                        val bluetoothDevice = adapter.getRemoteDevice(data.data.deviceId)
                        // Recorded before connecting so that a STATE_CONNECT_FAILED status already
                        // finds an id and reports the disconnect to the page.
                        deviceId.value = data.data.deviceId
                        val connectedDevice = vm.startConnect(bluetoothDevice)
                        // A null result means the connection failed, and the page gets no reply
                        // here.
                        if (connectedDevice != null) {
                            // Publishing the device is what lets a later ota command find
                            // vm.device.value.
                            vm._device.postValue(connectedDevice)
                            evaluateJavascript(
                                "window.receiveMessageResponse(true,\"Success\",${jsArg(data.callbackID)});",
                                { msg ->
                                    KLog.d("receiveMessageResponse --->> 连接设备 (\"window.receiveMessageResponse(true,\"Success\",${data.callbackID});\")")
                                })
                        }
                    }
                    "ota" -> {
                        val data = it.second as BluetoothBean<OtaBaseInfo>
                        vm.nowVersionsBean.postValue(data.data.otaInfo)

                        // The upgrade dialog opens only while a connected device is published. The
                        // callback id below is stored either way, and no reply is sent from this
                        // branch.
                        vm.device.value?.apply {
                            val upgradeDialogFragment =
                                UpgradeDialogFragment(vm, this.address)
                            upgradeDialogFragment.show(
                                activity.supportFragmentManager,
                                UpgradeDialogFragment::class.java.canonicalName
                            )
                        }
                        callbackId = data.callbackID
                    }
                    "receiveMessageResponse" -> {
                        // The payload here is the platform BluetoothDevice, not this package's
                        // BluetoothDevice data class, which is why the name is fully qualified.
                        val device = it.second as android.bluetooth.BluetoothDevice
                        evaluateJavascript(
                            "window.receiveMessageResponse(true, " + Gson().toJson(
                                BluetoothDevice( device.address,device.name ?: "")
                            ) + ", ${jsArg(callbackId)});",
                            { msg -> KLog.d("receiveMessageResponse --->> 传设备Device($msg)") })
                    }
                    "readCharacteristicValue" -> {
                        val data = it.second as BluetoothBean<readCharacteristicValue>
                        val resp = vm.readCharacteristicValue(data)
                        // The read value is placed inside a quoted JS string, and only a
                        // successful read is answered.
                        if (resp != null && resp.isSuccess) {
                            evaluateJavascript(
                                "window.receiveMessageResponse(true,\"${resp.data}\",${jsArg(data.callbackID)});",
                                {
                                    KLog.d("receiveMessageResponse --->> 写入数据 (window.receiveMessageResponse(true,\\\"${resp.data}\\\",${data.callbackID});")
                                })
                        }
                    }
                    "writeCharacteristicValue" -> {
                        val data = it.second as BluetoothBean<writeCharacteristicValue>
                        // Only a successful write is answered.
                        if (vm.writeCharacteristicValue(data)) {
                            evaluateJavascript(
                                "window.receiveMessageResponse(true,\"Success\",${jsArg(data.callbackID)});",
                                { msg ->
                                    KLog.d("receiveMessageResponse --->> 写入数据 (\"window.receiveMessageResponse(true,\"Success\",${data.callbackID});\")")
                                })
                        }
                    }
                    "startNotifications" -> {
                        val data = it.second as BluetoothBean<Notifications>
                        // After notifications start, values reach the page through the
                        // bleNotifyFlow observer in initPreferences rather than through this
                        // reply.
                        if (vm.startNotifications(data)) {
                            evaluateJavascript(
                                "window.receiveMessageResponse(true,\"Success\",${jsArg(data.callbackID)});",
                                { msg ->
                                    KLog.d("receiveMessageResponse --->> 启动notify (\"window.receiveMessageResponse(true,\"Success\",${data.callbackID});\")")
                                })
                        }
                    }
                    "stopNotifications" -> {
                        val data = it.second as BluetoothBean<Notifications>
                        if (vm.stopNotifications(data)) {
                            evaluateJavascript(
                                "window.receiveMessageResponse(true,\"Success\",${jsArg(data.callbackID)});",
                                { msg ->
                                    KLog.d("receiveMessageResponse --->> 关闭notify (\"window.receiveMessageResponse(true,\"Success\",${data.callbackID});\")")
                                })
                        }
                    }
                    "disconnect" -> {
                        val data = it.second as BluetoothBean<WebDeviceId>
                        // Success is reported whatever the outcome. deviceId stays set, so if the
                        // status observer then sees STATE_DISCONNECTED, the page also gets
                        // receiveDeviceDisconnectEvent.
                        vm.disconnect()
                        evaluateJavascript(
                            "window.receiveMessageResponse(true,\"Success\",${jsArg(data.callbackID)});",
                            { msg ->
                                KLog.d("receiveMessageResponse --->> 断开设备 (\"window.receiveMessageResponse(true,\"Success\",${data.callbackID});\")")
                            })
                    }
                    "receiveDeviceDisconnectEvent" -> {
                        val data = it.second as String
                        evaluateJavascript("window.receiveDeviceDisconnectEvent(\"$data\");") { msg ->
                            KLog.d("receiveMessageResponse --->> 断开设备 (window.receiveDeviceDisconnectEvent($data);)")
                        }
                        // Clears the id again, because the event can also be posted from outside
                        // the status observer.
                        deviceId.value = ""
                    }
                    "beginReaderSession", "endReaderSession", "connect", "close",
                    "readSingleBlock", "readMultipleBlock", "writeSingleBlock", "writeMultipleBlock" -> {
                        // The eight NFC commands share one runCatching block. The cast of the
                        // payload itself happens outside it, so a wrong payload type throws rather
                        // than being reported to the page.
                        val data = it.second as NFCData<*>
                        val vo = activity as VoActivity
                        val nfc = vo.nfcRepository
                        // Reads exit early with the bytes as a hex string, and every other command
                        // yields "Success". Any exception, including a missing end or a wrong
                        // block type, becomes a failure whose message is sent as the result. A
                        // null message is sent as null.
                        val result = runCatching {
                            when (it.first) {
                                "beginReaderSession" -> vo.nfcAdapter.enableReaderMode(vo, { tag -> nfc.tag = tag }, android.nfc.NfcAdapter.FLAG_READER_NFC_V, null)
                                "endReaderSession" -> nfc.endReaderSession(vo)
                                "connect" -> nfc.connect()
                                "close" -> nfc.close()
                                "readSingleBlock" -> return@runCatching nfc.readSingleBlock((data.data as NFCReadBlock).start.toByte()).hex()
                                "readMultipleBlock" -> (data.data as NFCReadBlock).run { return@runCatching nfc.readMultipleBlock(start.toByte(), end!!.toByte()).hex() }
                                "writeSingleBlock" -> (data.data as NFCWriteBlock).run { nfc.writeSingleBlock(start.toByte(), HexUtil.hexStringToBytes(value)) }
                                "writeMultipleBlock" -> (data.data as NFCWriteBlock).run { nfc.writeMultipleBlock(start.toByte(), end!!.toByte(), HexUtil.hexStringToBytes(value)) }
                            }
                            "Success"
                        }
                        // Replies go to window.nfcNative rather than window, as (isSuccess,
                        // JSON-encoded result or error message, callback id).
                        evaluateJavascript("window.nfcNative.receiveMessageResponse(${result.isSuccess},${Gson().toJson(result.getOrElse { e -> e.message })},${jsArg(data.callbackID)});", null)
                    }
                    "openUrl" -> {
                        val intent = it.second as Intent
                        // The payload is a ready-made Intent that is started directly; the page
                        // gets no reply.
                        activity.startActivity(intent)
                    }
                    "scanQRCode" -> (activity as VoActivity).apply {
                        // The request is kept on the activity, and the camera permission launcher
                        // is triggered next.
                        qrCodeData = it.second as QRCodeData<String>
                        enableCamera.launch(android.Manifest.permission.CAMERA)
                    }
                    "getPrimaryService" -> {
                        val data = it.second as BluetoothBean<PrimaryService>
                        if (vm.getPrimaryService(data)) {
                            evaluateJavascript(
                                "window.receiveMessageResponse(true,\"Success\",${jsArg(data.callbackID)});",
                                { msg ->
                                    KLog.d("receiveMessageResponse --->> 获取服务 (\"window.receiveMessageResponse(true,\"Success\",${data.callbackID});\")")
                                })
                        }
                    }
                    "readRSSI" -> {
                        val data = it.second as BluetoothBean<WebDeviceId>
                        // The RSSI value is inserted unquoted, so it reaches the page as a bare JS
                        // value.
                        evaluateJavascript("window.receiveMessageResponse(true,${vm.readRSSI()},${jsArg(data.callbackID)});", null)
                    }
                    "retrievePeripheralsWithIdentifiers" -> {
                        val data = it.second as BluetoothBean<RetrievePeripheralsWithIdentifier>
                        // The identifier goes to getRemoteDevice, which accepts only a MAC-address
                        // string. The page receives the device's address and name as JSON.
                        val device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(data.data.internalDeviceUuid)
                        evaluateJavascript(
                            "window.receiveMessageResponse(true, " + Gson().toJson(
                                BluetoothDevice(device.address, device.name ?: "")
                            ) + ", ${jsArg(data.callbackID)});", null)
                    }
                    "clearAppCache" -> {
                        val data = it.second as BluetoothBean<ClearAppCache>
                        // Clears both the memory and disk caches of this WebView before
                        // acknowledging.
                        clearCache(true)
                        evaluateJavascript("window.receiveMessageResponse(true,\"Success\",${jsArg(data.callbackID)});", null)
                    }
                    "cancelSearch" -> {
                        val data = it.second as BluetoothBean<*>
                        // Sends success; this branch does nothing else.
                        evaluateJavascript("window.receiveMessageResponse(true,\"Success\",${jsArg(data.callbackID)});", null)
                    }

                }
            }
            // Resets the LiveData so that a newly attached observer does not receive the last
            // command again. The null value is skipped by the check at the top of the observer.
            vm.bridgeCommand.postValue(null)
        }
    }
}
