/*
 * Accepts JSON messages that page JavaScript sends through a WebView bridge and turns each one
 * into a call on VoBleJsBridgeViewModel. postMessage reads the type field, decodes the message
 * again into a BluetoothBean with the payload class for that type, and hands it to a helper. Cache
 * clearing, device requests, peripheral retrieval and scan cancelling call view model methods
 * directly. Connection, RSSI, service, characteristic, notification, read/write and OTA requests
 * are posted to vm.bridgeCommand as a pair of a command name and the decoded bean, so whatever
 * observes bridgeCommand does the Bluetooth work.
 */
package de.solmemex.browser.vo

import android.content.Intent
import android.net.Uri
import android.util.Log
import android.webkit.JavascriptInterface

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.zaltafen.smoke.vo_ble20210525.web.ble_type.readCharacteristicValue
import com.zaltafen.smoke.vo_ble20210525.web.ble_type.writeCharacteristicValue

/**
 * Keeps no state of its own besides the Gson instance; every result leaves through vm, either
 * through its methods or through its bridgeCommand.
 */
class VoJsBridge(val vm: VoBleJsBridgeViewModel) {

    /**
     * One Gson instance is shared by every decode in postMessage, including the nested OTA decode.
     */
    val gson = Gson()

    /**
     * The annotation exposes this method to page JavaScript; the WebView invokes it on a
     * background thread, not the UI thread.
     */
    @JavascriptInterface
    fun postMessage(messages: String?) {
        Log.e("webview", "  postMessage -->> $messages ")
        // The first decode uses the raw BluetoothBean class only to read type. Gson cannot see
        // generic arguments through a class literal, so each branch decodes the same string again
        // with a TypeToken to give data its concrete payload class. A type with no matching branch
        // falls through the when, and nothing happens.
        when (gson.fromJson(messages, BluetoothBean::class.java).type) {
            "openUrl" -> {
                // For example, a message with type "openUrl" and data holding a url becomes an
                // ACTION_VIEW intent whose data is that url; Uri.parse does not check the string.
                val type = object : TypeToken<BluetoothBean<openUrl>>() {}.type
                val openUrl = gson.fromJson<BluetoothBean<openUrl>>(messages, type)
                openUrl(Intent(Intent.ACTION_VIEW, Uri.parse(openUrl.data.url)))
            }
            "clearAppCache" -> {
                val type = object : TypeToken<BluetoothBean<ClearAppCache>>() {}.type
                val message: BluetoothBean<ClearAppCache> =
                    gson.fromJson(messages, type)
                vm.clearAppCache(message)
            }
            "requestDevice" -> {
                val type = object : TypeToken<BluetoothBean<requestDevice>>() {}.type
                val message: BluetoothBean<requestDevice> =
                    gson.fromJson(messages, type)
                requestDevice(message)
            }
            "retrievePeripheralsWithIdentifiers" -> {
                val type = object : TypeToken<BluetoothBean<RetrievePeripheralsWithIdentifier>>() {}.type
                val message: BluetoothBean<RetrievePeripheralsWithIdentifier> =
                    gson.fromJson(messages, type)
                retrievePeripheralsWithIdentifiers(message)
            }
            "cancelSearch" -> {
                // Only this branch catches exceptions, printing them instead of letting them leave
                // postMessage.
                try {
                    val type = object : TypeToken<BluetoothBean<WebDeviceId>>() {}.type
                    // The scanner is stopped before the message is decoded, so scanning stops even
                    // if the decode below throws.
                    vm.voBleApiService.stopScanner()
                    val message: BluetoothBean<String> =
                        gson.fromJson(messages, type)
                    vm.cancelSearch(message)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            "device:connectGATT", "device:directConnectGATT" -> {
                val type = object : TypeToken<BluetoothBean<WebDeviceId>>() {}.type
                val webDeviceId: BluetoothBean<WebDeviceId> =
                    gson.fromJson(messages, type)
                startConnect(webDeviceId)
            }
            "device:readRSSI" -> {
                val type = object : TypeToken<BluetoothBean<WebDeviceId>>() {}.type
                val webDeviceId: BluetoothBean<WebDeviceId> =
                    gson.fromJson(messages, type)
                readRSSI(webDeviceId)
            }
            "device:disconnectGATT" -> {
                val type = object : TypeToken<BluetoothBean<WebDeviceId>>() {}.type
                val webDeviceId: BluetoothBean<WebDeviceId> = gson.fromJson(
                    messages, type
                )
                disconnect(webDeviceId)
            }
            "device:getPrimaryService" -> {
                val type = object : TypeToken<BluetoothBean<PrimaryService>>() {}.type
                val message: BluetoothBean<PrimaryService> =
                    gson.fromJson(messages, type)
                getPrimaryService(message)
            }
            "device:getCharacteristic" -> {
                val type = object : TypeToken<BluetoothBean<Characteristic>>() {}.type
                val message: BluetoothBean<Characteristic> =
                    gson.fromJson(messages, type)
                getCharacteristic(message)
            }
            "device:startNotifications" -> {
                val type = object : TypeToken<BluetoothBean<Notifications>>() {}.type
                val message: BluetoothBean<Notifications> =
                    gson.fromJson(messages, type)
                startNotifications(message)
            }
            "device:stopNotifications" -> {
                val type = object : TypeToken<BluetoothBean<Notifications>>() {}.type
                val message: BluetoothBean<Notifications> =
                    gson.fromJson(messages, type)
                stopNotifications(message)
            }
            "device:writeCharacteristicValue" -> {
                val type = object : TypeToken<BluetoothBean<writeCharacteristicValue>>() {}.type
                val message: BluetoothBean<writeCharacteristicValue> =
                    gson.fromJson(messages, type)
                writeCharacteristicValue(message)
            }
            "device:readCharacteristicValue" -> {
                val type = object : TypeToken<BluetoothBean<readCharacteristicValue>>() {}.type
                val message: BluetoothBean<readCharacteristicValue> =
                    gson.fromJson(messages, type)
                readCharacteristicValue(message)
            }
            "device:ota" -> {
                // otaInfo arrives as a JSON string and is parsed separately
                val type = object : TypeToken<BluetoothBean<OtaBaseInfoString>>() {}.type
                val otaInfoType = object : TypeToken<OtaInfo>() {}.type
                val otaBaseInfo: BluetoothBean<OtaBaseInfoString> = gson.fromJson(
                    messages, type
                )
                val messageType = otaBaseInfo.type
                val deviceId = otaBaseInfo.data.deviceId
                // Decodes the inner string. A data object with deviceId D1 and otaInfo holding
                // quoted JSON gives deviceId D1 and an OtaInfo built from that quoted text; a
                // malformed inner string makes Gson throw here.
                val otaInfo = gson.fromJson<OtaInfo>(otaBaseInfo.data.otaInfo, otaInfoType)
                val info = OtaBaseInfo(deviceId, otaInfo)
                val callbackId = otaBaseInfo.callbackID
                // Rebuilds the bean with the original type and callbackID unchanged and the fully
                // decoded OtaBaseInfo as data, so ota receives the same bean shape as the other
                // helpers.
                ota(BluetoothBean(messageType, info, callbackId))
            }
        }
    }

    fun requestDevice(bean: BluetoothBean<requestDevice>) {
        Log.e("webview", "  requestDevice ${bean.data} ")
        vm.requestDevice(bean)
    }

    // 获取上次连接的设备
    fun retrievePeripheralsWithIdentifiers(bean: BluetoothBean<RetrievePeripheralsWithIdentifier>) {
        Log.e("webview", "  requestDevice ${bean.data} ")
        vm.retrievePeripheralsWithIdentifiers(bean)
    }


    //-------------------------------------------------------
    //  取消扫描设备
    //-------------------------------------------------------

    fun cancelSearch(bean: BluetoothBean<String>) {
        Log.e("webview", "  requestDevice ${bean.data} ")
        vm.cancelSearch(bean)
    }

    //-------------------------------------------------------
    //  打开外部 的 连接
    //-------------------------------------------------------

    fun openUrl(bean: Intent) {
        // Posts the intent under the key "openUrl"; this method does not start the intent itself.
        vm.bridgeCommand.postValue("openUrl" to bean)
    }

    //-------------------------------------------------------
    //  蓝牙连接
    //-------------------------------------------------------

    fun startConnect(device: BluetoothBean<WebDeviceId>) {
        // The key is "startConnect", not the incoming "device:connectGATT" or
        // "device:directConnectGATT"; an observer must match these key strings exactly.
        vm.bridgeCommand.postValue("startConnect" to device)
    }
    //-------------------------------------------------------
    //  读取rssi    Android 蓝牙的rssi
    //-------------------------------------------------------

    fun readRSSI(bean: BluetoothBean<WebDeviceId>) {
        Log.e("webview", "  readRSSI ")
        vm.bridgeCommand.postValue("readRSSI" to bean)
    }

    //-------------------------------------------------------
    //  断开蓝牙连接
    //-------------------------------------------------------

    fun disconnect(device: BluetoothBean<WebDeviceId>) {
        // The key "disconnect" differs from the incoming "device:disconnectGATT".
        vm.bridgeCommand.postValue("disconnect" to device)
    }

    //-------------------------------------------------------
    //  获取当前  设备上 提供的服务
    //-------------------------------------------------------

    fun getPrimaryService(bean: BluetoothBean<PrimaryService>) {
        // From here on, each key is the incoming type without its "device:" prefix, for example
        // "device:getPrimaryService" becomes "getPrimaryService".
        vm.bridgeCommand.postValue("getPrimaryService" to bean)
    }

    //-------------------------------------------------------
    //  获取当前 Service 提供的 特征
    //-------------------------------------------------------

    fun getCharacteristic(bean: BluetoothBean<Characteristic>) {
        vm.bridgeCommand.postValue("getCharacteristic" to bean)
    }

    //-------------------------------------------------------
    //  取消订阅特征值通知
    //-------------------------------------------------------

    fun stopNotifications(bean: BluetoothBean<Notifications>) {
        vm.bridgeCommand.postValue("stopNotifications" to bean)
    }

    //-------------------------------------------------------
    //  订阅特征值通知
    //-------------------------------------------------------

    fun startNotifications(bean: BluetoothBean<Notifications>) {
        vm.bridgeCommand.postValue("startNotifications" to bean)
    }

    //-------------------------------------------------------
    //  写入属性
    //-------------------------------------------------------

    fun writeCharacteristicValue(bean: BluetoothBean<writeCharacteristicValue>) {
        vm.bridgeCommand.postValue("writeCharacteristicValue" to bean)
    }

    //-------------------------------------------------------
    //  读取属性
    //-------------------------------------------------------

    fun readCharacteristicValue(bean: BluetoothBean<readCharacteristicValue>) {
        vm.bridgeCommand.postValue("readCharacteristicValue" to bean)
    }

    //-------------------------------------------------------
    //  ota
    //-------------------------------------------------------

    fun ota(bean: BluetoothBean<OtaBaseInfo>) {
        // Carries the bean rebuilt in the device:ota branch, whose data already holds the decoded
        // OtaInfo instead of the JSON string.
        vm.bridgeCommand.postValue("ota" to bean)
    }
}
