/*
 * Forms the base of a Nordic ObservableBleManager for these devices. A subclass supplies its GATT
 * callback, which getGattCallback creates on first use and then reuses, and a suspend routine that
 * writes the device version into a LiveData. The shared inner callback accepts a device only when
 * service 180A or 180D is present and the subclass approves that service's characteristics.
 */
package com.zaltafen.smoke.vo_ble20210525.ble

import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattService
import android.content.Context
import androidx.lifecycle.MutableLiveData
import java.util.UUID
import javax.inject.Singleton
import no.nordicsemi.android.ble.livedata.ObservableBleManager

@Singleton
abstract class BaseVoBleGattManage(context: Context) : ObservableBleManager(context) {
    protected var bleManagerGatt:BleManagerGattCallback?=null
    protected abstract inner class BaseVoBleManagerGattCallback : BleManagerGattCallback() {
        override fun isRequiredServiceSupported(gatt: BluetoothGatt): Boolean {
            val gattService: BluetoothGattService? = gatt.getService(SERVICE_UUID)
            val gattService180D = gatt.getService(SERVICE_UUID_180D)
            // The two-argument overload gets the gatt as well; its result is thrown away, and the
            // default version does nothing but return false.
            if (gattService != null) this.isRequiredCharacteristicSupported(gattService,gatt)
            // Service 180A is checked first; 180D decides only when 180A is absent or rejected.
            return  (gattService != null && this.isRequiredCharacteristicSupported(gattService)) || (gattService180D != null && this.isRequiredCharacteristicSupported(gattService180D))
        }
        abstract fun isRequiredCharacteristicSupported(gattService: BluetoothGattService): Boolean
        open fun isRequiredCharacteristicSupported(gattService: BluetoothGattService,gatt: BluetoothGatt):Boolean{
            return  false
        }
    }

    override fun getGattCallback(): BleManagerGattCallback {
        // Created once, so every later call returns the same callback instance.
        if(bleManagerGatt==null)bleManagerGatt=getVoGattCallBack()
        return  bleManagerGatt!!
    }

    protected abstract fun getVoGattCallBack():BleManagerGattCallback

    abstract suspend fun getDeviceVersion(deviceVersion:MutableLiveData<String>)
}

/**
 * The 16-bit IDs 180A and 180D, expanded with the Bluetooth base UUID.
 */
val SERVICE_UUID: UUID = UUID.fromString("0000180a-0000-1000-8000-00805f9b34fb")
val SERVICE_UUID_180D: UUID = UUID.fromString("0000180d-0000-1000-8000-00805f9b34fb")
