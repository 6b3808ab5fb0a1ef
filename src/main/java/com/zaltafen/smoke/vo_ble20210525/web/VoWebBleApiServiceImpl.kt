/*
 * Adapts a GATT manager to the web-facing BLE service, exposing connection state and notifications
 * as LiveData. startConnect queues a disconnect, installs a connection observer that writes
 * BluetoothConnectStatus codes into _deviceStatus, then queues a connect and suspends until it
 * yields the device or null. Service, characteristic, notification, read, write and RSSI calls are
 * forwarded to the manager unchanged. Being a singleton, one status LiveData and one observer are
 * shared by every injected caller; the status starts at -1 until the observer reports.
 */
package com.zaltafen.smoke.vo_ble20210525.web

import android.bluetooth.BluetoothDevice
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.vo.data.ble.BluetoothConnectStatus
import com.zaltafen.smoke.common.utils.KLog
import com.zaltafen.smoke.common.utils.ToastUtils
import com.zaltafen.smoke.vo_ble20210525.VoWebBleApiService
import com.zaltafen.smoke.vo_ble20210525.web.ble_type.notify2JsData
import com.zaltafen.smoke.vo_ble20210525.web.ble_type.readCallBackData
import com.zaltafen.smoke.vo_ble20210525.web.ble_type.readCharacteristicValue
import com.zaltafen.smoke.vo_ble20210525.web.ble_type.writeCharacteristicValue
import java.util.UUID
import javax.inject.Inject
import javax.inject.Singleton
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine
import no.nordicsemi.android.ble.observer.ConnectionObserver

@Singleton
class VoWebBleApiServiceImpl @Inject constructor(
    val voWebBleGattManage: VoWebBleGattManage
) : VoWebBleApiService {

    // -1: not yet initialised
    val _deviceStatus = MutableLiveData(-1)
    /**
     * Read-only view of the same object, so every update to _deviceStatus reaches observers of
     * bleStatusChange.
     */
    val deviceStatus: LiveData<Int> = _deviceStatus

    override fun bleStatusChange(): LiveData<Int> {
        return deviceStatus
    }

    override fun bleNotifyFlow(): LiveData<notify2JsData?> {
        return voWebBleGattManage.notifyFlow
    }

    override suspend fun startConnect(bluetoothDevice: BluetoothDevice): BluetoothDevice? {
        //断开连接
        voWebBleGattManage.disconnect().enqueue()
        // The disconnect above is queued, not awaited. The coroutine resumes from done with the
        // connected device or from fail with null, so callers see failure as null rather than an
        // exception.
        return suspendCancellableCoroutine { cont ->
            //初始化设备状态
            initDeviceStatus()

            //开始连接
            voWebBleGattManage.connect(bluetoothDevice)
                .done { cont.resume(it) }
                .fail { device: BluetoothDevice, status: Int ->
                    KLog.d("&&&&&", status.toString())
                    // The status code is logged but not returned; callers see only null.
                    cont.resume(null)
                }
                .enqueue()
        }
    }


    override fun disconnect() {
        voWebBleGattManage.disconnect().enqueue()
    }

    /**
     * Each of these suspend calls forwards to the manager and returns its result unchanged; any
     * waiting happens there.
     */
    override suspend fun readRSSI(): Int {
        return voWebBleGattManage.readRSSI()
    }

    override suspend fun getPrimaryService(uuid: UUID): Boolean {
        return voWebBleGattManage.getPrimaryService(uuid)
    }

    override suspend fun getCharacteristic(uuid: UUID): Boolean {
        return voWebBleGattManage.getCharacteristic(uuid)
    }

    override suspend fun stopNotifications(uuid: UUID): Boolean {
        return voWebBleGattManage.stopNotify(uuid)
    }

    override suspend fun startNotifications(uuid: UUID): Boolean {
        return voWebBleGattManage.startNotifications(uuid)
    }

    override suspend fun writeCharacteristicValue(value: writeCharacteristicValue): Boolean {
        return voWebBleGattManage.writeCharacteristicValue(value)
    }

    override suspend fun readCharacteristicValue(value: readCharacteristicValue): readCallBackData {
        return voWebBleGattManage.readCharacteristicValue(value)
    }

    // Status codes: 0 disconnected, 1 connecting, 2 connected, 3 ready, 4 disconnecting, 5 failed to connect
    fun initDeviceStatus() {
        // A fresh observer is installed on each startConnect call. LiveData.setValue must run on
        // the main thread, so these callbacks need to arrive there.
        voWebBleGattManage.setConnectionObserver(object : ConnectionObserver {
            override fun onDeviceConnecting(device: BluetoothDevice) {
                _deviceStatus.value = BluetoothConnectStatus.STATE_CONNECTING
            }

            override fun onDeviceConnected(device: BluetoothDevice) {
                _deviceStatus.value = BluetoothConnectStatus.STATE_CONNECTED
            }

            override fun onDeviceFailedToConnect(device: BluetoothDevice, reason: Int) {
                // The reason appears only in the toast; the LiveData records just the failed
                // state.
                ToastUtils.showLong("Connect error,error code($reason)")
                _deviceStatus.value = BluetoothConnectStatus.STATE_CONNECT_FAILED
            }

            override fun onDeviceReady(device: BluetoothDevice) {
                _deviceStatus.value = BluetoothConnectStatus.STATE_CONNECTED_READY
            }

            override fun onDeviceDisconnecting(device: BluetoothDevice) {
                _deviceStatus.value = BluetoothConnectStatus.STATE_DISCONNECTING
            }

            override fun onDeviceDisconnected(device: BluetoothDevice, reason: Int) {
                _deviceStatus.value = BluetoothConnectStatus.STATE_DISCONNECTED
            }
        })


    }
}
