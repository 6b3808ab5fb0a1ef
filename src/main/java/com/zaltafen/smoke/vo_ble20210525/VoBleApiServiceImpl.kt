/*
 * Implements the app's single BLE entry point, on top of the Nordic scanner and a set of GATT
 * managers. A scan runs first: startScanner records a deviceType, and startConnect later reads it
 * in checkGattType to choose the production, factory-test or smok manager. Once a manager is
 * chosen, initDeviceStatus attaches a connection observer to it. That observer feeds the
 * deviceStatus and nowConnectDevice LiveData. Version queries and disconnects go to whichever
 * manager the latest startConnect picked, and the per-device API services are handed out as
 * injected.
 */
package com.zaltafen.smoke.vo_ble20210525

import android.bluetooth.BluetoothDevice
import android.os.Looper
import android.os.ParcelUuid

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.vo.data.ble.BluetoothConnectStatus
import com.zaltafen.smoke.common.utils.ToastUtils
import com.zaltafen.smoke.vo_ble20210525.ble.BaseScanCallback
import com.zaltafen.smoke.vo_ble20210525.ble.BaseVoBleGattManage
import com.zaltafen.smoke.vo_ble20210525.ble.DEVICE_SCAN_MODE_DIY
import com.zaltafen.smoke.vo_ble20210525.ble.DEVICE_SCAN_MODE_DIY_LIST
import com.zaltafen.smoke.vo_ble20210525.ble.DEVICE_SCAN_MODE_FACTORY_TEST
import com.zaltafen.smoke.vo_ble20210525.ble.DEVICE_SCAN_MODE_OTA_HW
import com.zaltafen.smoke.vo_ble20210525.ble.DEVICE_SCAN_MODE_OTA_HW_MAC
import com.zaltafen.smoke.vo_ble20210525.ble.DEVICE_SCAN_MODE_WP_DIY
import com.zaltafen.smoke.vo_ble20210525.ble.SERVICE_UUID
import com.zaltafen.smoke.vo_ble20210525.ble.SingleScanCallback
import com.zaltafen.smoke.vo_ble20210525.ble.production.VoProductionBleGattManage
import com.zaltafen.smoke.vo_ble20210525.ble.scan_device.VoFactoryTestGattManager
import com.zaltafen.smoke.vo_ble20210525.ble.smok.VoSmokBleGattManage

import java.util.Locale

import javax.inject.Inject
import javax.inject.Singleton

import kotlin.coroutines.resume

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.suspendCancellableCoroutine

import no.nordicsemi.android.ble.observer.ConnectionObserver
import no.nordicsemi.android.support.v18.scanner.BluetoothLeScannerCompat
import no.nordicsemi.android.support.v18.scanner.ScanFilter
import no.nordicsemi.android.support.v18.scanner.ScanResult
import no.nordicsemi.android.support.v18.scanner.ScanSettings

/**
 * 各種設備綁定的ble api service
 */
@Singleton
class VoBleApiServiceImpl @Inject constructor(
    val voBleSmokApiService: VoSmokBleApiService,
    val voBleProductionApiService: VoProductionBleApiService,
    val voBleOtaApiService: VoOtaBleApiService,
    val factoryTestBleApiService: VoFactoryTestBleApiService,
    val bluetoothLeScannerCompat: BluetoothLeScannerCompat,
    val productionVoBleGattManage: VoProductionBleGattManage,
    val smokVoBleGattManage: VoSmokBleGattManage,
    val factoryTestGattManager: VoFactoryTestGattManager
) : VoBleApiService {

    /**
     * Stays null until the first startConnect, so disconnect and queryDeviceVersion do nothing
     * before then.
     */
    var nowVoBleGattManage: BaseVoBleGattManage? = null

    /**
     * Holds the BaseScanCallback object itself, so its result list is shared by every use of this
     * callback.
     */
    val baseScanCallback = BaseScanCallback

    /**
     * Set only by the prefix-based startScanner and kept after stopping, so each later stopScanner
     * calls stopScan on it again.
     */
    var scanResultCallback: SingleScanCallback? = null

    /**
     * Starts as STATE_DISCONNECTED and changes only through the observer installed by
     * initDeviceStatus.
     */
    val _deviceStatus = MutableLiveData(BluetoothConnectStatus.STATE_DISCONNECTED)
    val deviceStatus: LiveData<Int>
        get() = _deviceStatus


    /**
     * Set when a connect succeeds and reset to null on a failed connect or a disconnect.
     */
    val _nowConnectDevice = MutableLiveData<BluetoothDevice>(null)
    val nowConnectDevice: LiveData<BluetoothDevice>
        get() = _nowConnectDevice

    val _isStartScan = MutableLiveData(false)
    val isStartScan: LiveData<Boolean>
        get() = _isStartScan

    val _deviceVersion = MutableLiveData("")
    val deviceVersion: LiveData<String>
        get() = _deviceVersion

    /**
     * The name test runs first, so it wins over deviceType. For example, a device named "WP-100"
     * lowercases to "wp-100", contains "wp" and gets the production manager even after a
     * factory-test scan. A null name skips this branch.
     */
    fun checkGattType(device: BluetoothDevice) {

        when {
            device.name?.lowercase(Locale.ROOT)?.contains("wp") == true -> {
                nowVoBleGattManage = productionVoBleGattManage
            }
            // 103: factory test device
            deviceType == DEVICE_SCAN_MODE_FACTORY_TEST -> {
                nowVoBleGattManage = factoryTestGattManager
            }
            else -> {
                nowVoBleGattManage = smokVoBleGattManage
            }
        }
    }


    /**
     * Stops any running scan before starting a new one and records deviceType for the next
     * startConnect. It returns the callback's result list as LiveData.
     */
    override fun startScanner(deviceType: Int, deviceMacOrHW: String?): LiveData<MutableList<ScanResult>> {
        stopScanner()
        this.deviceType = deviceType
        val settings = ScanSettings.Builder()
            .setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY)
            .build()
        // these device types are scanned with a MAC or HW filter
        if (deviceType == DEVICE_SCAN_MODE_WP_DIY || deviceType == DEVICE_SCAN_MODE_DIY || deviceType == DEVICE_SCAN_MODE_DIY_LIST
            || deviceType == DEVICE_SCAN_MODE_OTA_HW
            || deviceType == DEVICE_SCAN_MODE_OTA_HW_MAC
        ) {
            // These modes need deviceMacOrHW; a null value throws here before scanning starts.
            baseScanCallback.initDeviceType(deviceType, deviceMacOrHW!!)
        } else {
            baseScanCallback.initDeviceType(deviceType)
        }
        // No scan filters are passed, so every advertisement reaches baseScanCallback, which does
        // its own filtering by the type set above.
        bluetoothLeScannerCompat.startScan(null, settings, baseScanCallback)
        _isStartScan.value = true
        return baseScanCallback.scanResultList
    }

    /**
     * Stays -1 until a scan runs; checkGattType reads it to detect factory-test mode.
     */
    var deviceType = -1

    /**
     * Sets factory-test mode, so a following startConnect picks factoryTestGattManager unless the
     * device name contains "wp". The scanner itself filters by SERVICE_UUID, and
     * SingleScanCallback applies the prefix and RSSI limit.
     */
    override fun startScanner(prefix: String, rssiLimit: Int): Flow<ScanResult> {
        stopScanner()
        deviceType = DEVICE_SCAN_MODE_FACTORY_TEST
        scanResultCallback = SingleScanCallback(prefix, rssiLimit)
        val settings = ScanSettings.Builder()
            .setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY)
            .build()
        bluetoothLeScannerCompat.startScan(
            arrayListOf(
                ScanFilter.Builder().setServiceUuid(ParcelUuid(SERVICE_UUID))
                    .build()
            ), settings, scanResultCallback!!
        )
        _isStartScan.value = true
        // The flow reads from the callback's channel, so each result goes to only one collector.
        return scanResultCallback!!.channel.receiveAsFlow()
    }

    override fun isScanner(): LiveData<Boolean> {
        return isStartScan
    }

    /**
     * Stops both callbacks, because either startScanner variant may have been the last one used.
     */
    override fun stopScanner() {
        bluetoothLeScannerCompat.stopScan(baseScanCallback)
        scanResultCallback?.run {
            bluetoothLeScannerCompat.stopScan(this)
        }
        baseScanCallback.clear()
        // Set at once on the main thread, so a following startScanner's true stays; posted from others.
        if (Looper.myLooper() == Looper.getMainLooper()) _isStartScan.value = false else _isStartScan.postValue(false)
    }

    /**
     * Only empties the collected results; a running scan keeps going.
     */
    override fun clearScanner() {
        baseScanCallback.clear()
    }

    /**
     * Suspends until the connect request finishes, returning true on done and false on fail.
     * checkGattType must run before initDeviceStatus so the observer is attached to the manager
     * chosen for this device. The later non-null assertion holds because checkGattType always
     * assigns a manager.
     */
    override suspend fun startConnect(bluetoothDevice: BluetoothDevice): Boolean {
        return suspendCancellableCoroutine { continuation ->
            checkGattType(bluetoothDevice)
            initDeviceStatus()
            nowVoBleGattManage!!.connect(bluetoothDevice)
                .done {
                    _nowConnectDevice.value = it
                    continuation.resume(true)
                }
                .fail(StartConnectFailCallback(continuation))
                .enqueue()
        }
    }

    /**
     * Does nothing when no connect has ever been attempted.
     */
    override fun disconnect() {
        nowVoBleGattManage?.disconnect()?.enqueue()
    }

    override fun bleStatusChange(): LiveData<Int> {
        return deviceStatus
    }

    override fun deviceConnectInfo(): LiveData<BluetoothDevice> {
        return nowConnectDevice
    }

    /**
     * The manager writes into _deviceVersion asynchronously. The LiveData is returned at once and
     * may still hold the previous value; with no manager it is never updated.
     */
    override suspend fun queryDeviceVersion(): LiveData<String> {
        nowVoBleGattManage?.getDeviceVersion(_deviceVersion)
        return deviceVersion
    }

    /**
     * Returns the injected per-device services unchanged, regardless of which manager is current.
     */
    override fun smokApiService(): VoSmokBleApiService {
        return voBleSmokApiService
    }

    override fun productionApiService(): VoProductionBleApiService {
        return voBleProductionApiService
    }

    override fun otaBleApiService(): VoOtaBleApiService {
        return voBleOtaApiService
    }

    override fun factoryTestBleApiService(): VoFactoryTestBleApiService {
        return factoryTestBleApiService
    }

    /**
     * Replaces the manager's observer on each connect and maps each connection event to a
     * BluetoothConnectStatus code. Only the failure and disconnect events also clear the connected
     * device.
     */
    fun initDeviceStatus() {
        nowVoBleGattManage?.setConnectionObserver(object : ConnectionObserver {
            override fun onDeviceConnecting(device: BluetoothDevice) {
                _deviceStatus.value = BluetoothConnectStatus.STATE_CONNECTING
            }

            override fun onDeviceConnected(device: BluetoothDevice) {
                _deviceStatus.value = BluetoothConnectStatus.STATE_CONNECTED
            }

            override fun onDeviceFailedToConnect(device: BluetoothDevice, reason: Int) {
                // Shows the failure reason code to the user before the status changes to
                // STATE_CONNECT_FAILED.
                ToastUtils.showLong("Connect error,error code($reason)")
                _nowConnectDevice.value = null
                _deviceStatus.value = BluetoothConnectStatus.STATE_CONNECT_FAILED
            }

            override fun onDeviceReady(device: BluetoothDevice) {
                _deviceStatus.value = BluetoothConnectStatus.STATE_CONNECTED_READY
            }

            override fun onDeviceDisconnecting(device: BluetoothDevice) {
                _deviceStatus.value = BluetoothConnectStatus.STATE_DISCONNECTING
            }

            override fun onDeviceDisconnected(device: BluetoothDevice, reason: Int) {
                _nowConnectDevice.value = null
                _deviceStatus.value = BluetoothConnectStatus.STATE_DISCONNECTED
            }

        })
    }
}
