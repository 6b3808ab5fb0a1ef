/*
 * Turns incoming beans into Bluetooth work through two routes. Lookup-style requests are posted as
 * named commands on bridgeCommand for an observer to carry out. Connection and GATT calls are
 * suspending pass-throughs to voWebBleApiService, and scanning goes to voBleApiService. The GATT
 * helpers parse UUID strings from the bean before forwarding, and return the service's result
 * unchanged.
 */
package de.solmemex.browser.vo

import android.bluetooth.BluetoothDevice
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.vo.base.BaseViewModel
import com.vo.http.WebApiService
import com.zaltafen.smoke.vo_ble20210525.VoBleApiService
import com.zaltafen.smoke.vo_ble20210525.VoWebBleApiService
import com.zaltafen.smoke.vo_ble20210525.web.ble_type.readCallBackData
import com.zaltafen.smoke.vo_ble20210525.web.ble_type.readCharacteristicValue
import com.zaltafen.smoke.vo_ble20210525.web.ble_type.writeCharacteristicValue
import com.zaltafen.smoke.vo_http20210514.store.data_store.VoDataStore
import java.util.UUID
import javax.inject.Inject
import no.nordicsemi.android.support.v18.scanner.ScanResult

class VoBleJsBridgeViewModel @Inject constructor(
    val apiService: WebApiService,
    val voDataStore: VoDataStore,
    val voBleApiService: VoBleApiService,
    val voWebBleApiService: VoWebBleApiService
) :
    BaseViewModel() {
    /**
     * Evaluated once at construction, so every observer shares the single object the service
     * returned then.
     */
    val deviceStatus = voWebBleApiService.bleStatusChange()
    /**
     * Holds the latest bridge request as (command name, bean), starting null. The bean is typed
     * Any?, so readers must cast it. postValue works off the main thread and delivers each post in
     * turn, so commands posted before the main thread runs are not merged into the last one.
     */
    val bridgeCommand = object : MutableLiveData<Pair<String, Any?>?>(null) {
        override fun postValue(value: Pair<String, Any?>?) {
            // A new main-thread Handler is made per post, and setValue runs later, so value does
            // not reflect the post right after postValue returns.
            Handler(Looper.getMainLooper()).post { setValue(value) }
        }
    }
    /**
     * Public and mutable; device exposes this same holder typed as read-only LiveData.
     */
    val _device = MutableLiveData<BluetoothDevice?>(null)
    val device: LiveData<BluetoothDevice?> = _device
    val nowVersionsBean = MutableLiveData<OtaInfo?>(null)

    /**
     * Forwards to voBleApiService.startScanner; deviceMac may be null.
     */
    fun deviceList(
        deviceType: Int,
        deviceMac: String?
    ): LiveData<MutableList<ScanResult>> =
        voBleApiService.startScanner(deviceType, deviceMac)


    /**
     * These command methods do no Bluetooth work themselves; they tag the bean with a fixed name
     * for whoever observes bridgeCommand.
     */
    fun clearAppCache(bean: BluetoothBean<ClearAppCache>) {
        bridgeCommand.postValue(Pair("clearAppCache", bean))
    }

    fun requestDevice(bean: BluetoothBean<requestDevice>) {
        bridgeCommand.postValue(Pair("requestDevice", bean))
    }

    fun retrievePeripheralsWithIdentifiers(bean: BluetoothBean<RetrievePeripheralsWithIdentifier>) {
        bridgeCommand.postValue(Pair("retrievePeripheralsWithIdentifiers", bean))
    }

    fun cancelSearch(bean: BluetoothBean<String>) {
        bridgeCommand.postValue(Pair("cancelSearch", bean))
    }

    /**
     * Returns whatever device the service yields, possibly null; _device is not updated here.
     */
    suspend fun startConnect(device: BluetoothDevice): BluetoothDevice? =
        voWebBleApiService.startConnect(device)

    fun disconnect() = voWebBleApiService.disconnect()

    suspend fun readRSSI() = voWebBleApiService.readRSSI()

    /**
     * UUID.fromString throws IllegalArgumentException on a malformed string, which propagates to
     * the caller: "0000aaaa-0000-1000-8000-00805f9b34fb" parses, but "aaaa" throws because the
     * dashed parts are missing.
     */
    suspend fun getPrimaryService(bean: BluetoothBean<PrimaryService>): Boolean {
        return voWebBleApiService.getPrimaryService(UUID.fromString(bean.data.serviceUUID))
    }

    suspend fun getCharacteristic(bean: BluetoothBean<Characteristic>): Boolean {
        return voWebBleApiService.getCharacteristic(UUID.fromString(bean.data.characteristicUUID))
    }

    /**
     * Both notification methods take the same Notifications bean and read only its
     * characteristicUUID.
     */
    suspend fun stopNotifications(bean: BluetoothBean<Notifications>): Boolean {
        return voWebBleApiService.stopNotifications(UUID.fromString(bean.data.characteristicUUID))
    }

    suspend fun startNotifications(bean: BluetoothBean<Notifications>): Boolean {
        return voWebBleApiService.startNotifications(UUID.fromString(bean.data.characteristicUUID))
    }

    /**
     * Write and read pass bean.data to the service as is, with no UUID parsing here.
     */
    suspend fun writeCharacteristicValue(bean: BluetoothBean<writeCharacteristicValue>): Boolean {
        return voWebBleApiService.writeCharacteristicValue(bean.data)
    }

    /**
     * The result may be null; it comes straight from the service.
     */
    suspend fun readCharacteristicValue(bean: BluetoothBean<readCharacteristicValue>): readCallBackData? {
        return voWebBleApiService.readCharacteristicValue(bean.data)
    }
}
