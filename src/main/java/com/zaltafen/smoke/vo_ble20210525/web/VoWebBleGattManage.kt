/*
 * Bridges a web or JS layer to one connected BLE device through the Nordic ObservableBleManager.
 * Each GATT step is a suspend function that resumes once, when its queued request succeeds or
 * fails: service and characteristic lookup, read, write, RSSI, and notify on or off. Byte payloads
 * cross the boundary as Base64 strings. The gatt callback keeps the BluetoothGatt and the service
 * chosen by getPrimaryService, which must run before characteristic lookup or notify toggling.
 * Incoming notifications go to notifyFlow rather than being returned.
 */
package com.zaltafen.smoke.vo_ble20210525.web

import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattService
import android.content.Context
import android.util.Base64

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.zaltafen.smoke.common.utils.KLog
import com.zaltafen.smoke.common.utils.LogData
import com.zaltafen.smoke.vo_ble20210525.ble.production.ble_type.HexUtil
import com.zaltafen.smoke.vo_ble20210525.web.ble_type.notify2JsData
import com.zaltafen.smoke.vo_ble20210525.web.ble_type.readCallBackData
import com.zaltafen.smoke.vo_ble20210525.web.ble_type.readCharacteristicValue
import com.zaltafen.smoke.vo_ble20210525.web.ble_type.writeCharacteristicValue

import dagger.hilt.android.qualifiers.ApplicationContext

import java.util.UUID

import javax.inject.Inject
import javax.inject.Singleton

import kotlin.coroutines.resume

import kotlinx.coroutines.suspendCancellableCoroutine

import no.nordicsemi.android.ble.callback.FailCallback
import no.nordicsemi.android.ble.callback.RssiCallback
import no.nordicsemi.android.ble.data.Data
import no.nordicsemi.android.ble.livedata.ObservableBleManager

@Singleton
class VoWebBleGattManage @Inject constructor(@ApplicationContext context: Context, val logData: LogData) :
    ObservableBleManager(context) {

    lateinit var uuid: UUID

    /**
     * Holds only the latest notification, starting at null; each new packet replaces the previous
     * value.
     */
    val _notifyFlow: MutableLiveData<notify2JsData?> = MutableLiveData(null)
    val notifyFlow: LiveData<notify2JsData?> = _notifyFlow

    protected var voWebBleManagerGattCallback: VoWebBleManagerGattCallback? = null
    /**
     * Builds a new callback on every call and stores it for the wrappers below, which dereference
     * it with !! and throw if this has not run yet. The empty onDeviceDisconnected leaves the
     * stored gatt and service fields untouched.
     */
    override fun getGattCallback(): BleManagerGattCallback {
        voWebBleManagerGattCallback = object : VoWebBleManagerGattCallback() {
            override fun onDeviceDisconnected() {
            }
        }
        return voWebBleManagerGattCallback!!
    }

    /**
     * Keeps per-connection state that the outer wrappers read: the captured gatt, the currently
     * selected service and the UUID last asked for.
     */
    protected abstract inner class VoWebBleManagerGattCallback : BleManagerGattCallback() {
        var mGatt: BluetoothGatt? = null
        var servce: BluetoothGattService? = null
        var uuid: UUID? = null
        fun getService(uuids: UUID): BluetoothGattService {
            // Used by reads and writes, which name their service explicitly instead of relying on
            // the selected service; the !! throws when no gatt has been captured.
            return mGatt!!.getService(uuids)
        }

        //获取rssi
        suspend fun readRSSI(): Int = suspendCancellableCoroutine {
            if (mGatt == null || !mGatt!!.readRemoteRssi()) {
                it.resume(0)
            } else it.resume(0)
        }

        //获取服务
        suspend fun getPrimaryService(uuids: UUID): Boolean = suspendCancellableCoroutine {
            // Always overwrites the selection, so an unknown UUID sets servce to null and returns
            // false, and a later notify call on the old service then fails at servce!!.
            this.uuid = uuids
            servce = mGatt?.getService(this.uuid)
            it.resume(mGatt != null && servce != null)
        }

        //获取特征
        suspend fun getCharacteristicValue(uuids: UUID): Boolean = suspendCancellableCoroutine {
            // Only checks that the characteristic exists in the selected service; nothing is
            // stored.
            val characteristic = servce?.getCharacteristic(uuids)
            it.resume(mGatt != null && servce != null && characteristic != null)
        }

        //校验必要的服务是否包含
        override fun isRequiredServiceSupported(gatt: BluetoothGatt): Boolean {
            // Accepts every device and captures the gatt here, which is what makes later lookups
            // possible.
            mGatt = gatt
            return true
        }
    }

    //获取RSSI
    suspend fun readRSSI(): Int = suspendCancellableCoroutine {
        // Resumes with the measured RSSI, or with 0 when the request fails, so callers cannot tell
        // a failure from a reading of 0.
        readRssi().apply {
            with(RssiCallback { _, rssi ->
                it.resume(rssi)
            })
            fail(
                FailCallback { _, _ ->
                    it.resume(0)
                }
            )
        }.enqueue()
    }

    //获取服务
    suspend fun getPrimaryService(uuid: UUID): Boolean {
        return voWebBleManagerGattCallback!!.getPrimaryService(uuid)
    }

    //获取特征
    suspend fun getCharacteristic(uuid: UUID): Boolean {
        return voWebBleManagerGattCallback!!.getCharacteristicValue(uuid)
    }

    //disable Notify
    suspend fun stopNotify(uuid: UUID): Boolean {
        // Resolves the characteristic against the service chosen by getPrimaryService.
        return stopNotify(voWebBleManagerGattCallback!!.servce!!.getCharacteristic(uuid))
    }


    //enable notify
    suspend fun startNotifications(uuid: UUID): Boolean {
        return startNotify(voWebBleManagerGattCallback!!.servce!!.getCharacteristic(uuid))
    }

    //写数据
    suspend fun writeCharacteristicValue(data: writeCharacteristicValue): Boolean {
        return suspendCancellableCoroutine {
            val cha =
                voWebBleManagerGattCallback!!.getService(UUID.fromString(data.serviceUUID))
                    .getCharacteristic(
                        UUID.fromString(data.characteristicUUID)
                    )
            // The value arrives as Base64 and is decoded to raw bytes before sending.
            val mData = Base64.decode(data.value, Base64.DEFAULT)
            // split() lets the library send payloads longer than one packet as several writes;
            // done fires only after the last part.
            writeCharacteristic(
                cha, mData
            ).split().done { _ ->
                KLog.e("写入数据成功 --- >>>>>>>>> ${HexUtil.bytesToHexString(mData)}")
                it.resume(true)
            }.fail { _, _ ->
                KLog.e("写入数据失败 --- >>>>>>>>> ${HexUtil.bytesToHexString(mData)}")
                it.resume(false)
            }.enqueue()
        }
    }

    //读数据
    suspend fun readCharacteristicValue(data: readCharacteristicValue): readCallBackData {
        // Reads succeed with the bytes encoded as NO_WRAP Base64, so the string has no line
        // breaks. A failure yields false with an empty string.
        return suspendCancellableCoroutine {
            readCharacteristic(
                voWebBleManagerGattCallback!!.getService(UUID.fromString(data.serviceUUID))
                    .getCharacteristic(
                        UUID.fromString(data.characteristicUUID)
                    )
            ).with { _, data ->
                KLog.e("读数据成功 --- >>>>>>>>> ${HexUtil.bytesToHexString(data.value)}")
                it.resume(readCallBackData(true, Base64.encodeToString(data.value, Base64.NO_WRAP)))
            }.fail { _, _ ->
                KLog.e("读数据失败 --- >>>>>>>>>")
                it.resume(readCallBackData(false, ""))
            }.done {
            }.enqueue()
        }
    }

    //-----notify相关

    //disable通知监听
    suspend fun stopNotify(characteristic: BluetoothGattCharacteristic): Boolean {
        return suspendCancellableCoroutine {
            // Resumes true once the descriptor write is done and false on any failure.
            disableNotifications(characteristic).done { _ ->
                it.resume(true)
            }.fail { _, _ ->
                it.resume(false)
            }.enqueue()
        }
    }

    //打开通知监听
    suspend fun startNotify(characteristic: BluetoothGattCharacteristic): Boolean {
        return suspendCancellableCoroutine {
            // The data callback is registered before notifications are enabled, so packets that
            // arrive right after enabling already have a handler.
            setNotificationCallback(characteristic).with(object : VoWebBleNotifyCallback(logData) {
                override fun onInvalidDataReceived(device: BluetoothDevice, data: Data) {
                    KLog.e("notify  -> onInvalidDataReceived ----> ${HexUtil.bytesToHexString(data.value)}")
                }

                override fun onDataReceived(device: BluetoothDevice, data: Data) {
                    KLog.e("notify  -> onDataReceived ----> ${HexUtil.bytesToHexString(data.value)}")
                    // Packs the device address, the characteristic UUID and the Base64 value, so
                    // the JS side can tell sources apart.
                    _notifyFlow.value = notify2JsData(
                        device.address, characteristic.uuid.toString(), Base64.encodeToString(
                            data.value, Base64.NO_WRAP
                        )
                    )
                }
            })
            // The result of the enable request is both returned and recorded in logData together
            // with the characteristic.
            enableNotifications(characteristic).done { _ ->
                it.resume(true)
                KLog.e("notify 打开成功 ---->")
                logData.add(true, "通知", "notify 打开成功", characteristic)
            }.fail { _, _ ->
                it.resume(false)
                KLog.e("notify 打开失败 ---->")
                logData.add(false, "通知", "notify 打开失败", characteristic)
            }.enqueue()
        }
    }
}
