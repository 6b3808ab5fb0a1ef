/*
 * Provides a singleton BaseVoBleGattManage for the PHY update path. Its GATT callback defers to
 * the base on initialize, ignores disconnects and accepts every service, and getDeviceVersion
 * leaves the given LiveData untouched.
 */
package com.zaltafen.smoke.vo_ble20210525.ble.ota.phy

import android.bluetooth.BluetoothGattService
import android.content.Context

import androidx.lifecycle.MutableLiveData

import com.zaltafen.smoke.vo_ble20210525.ble.BaseVoBleGattManage

import dagger.hilt.android.qualifiers.ApplicationContext

import javax.inject.Inject
import javax.inject.Singleton

import no.nordicsemi.android.ble.BleManager

/**
 * Singleton scope makes every injection of this class share one instance.
 */
@Singleton
class VoPhyOtaBleGattManage @Inject constructor(@ApplicationContext context: Context) :
    BaseVoBleGattManage(context) {
    override fun getVoGattCallBack(): BleManager.BleManagerGattCallback {
        return VoPhyBleManagerGattCallback()
    }

    override suspend fun getDeviceVersion(deviceVersion: MutableLiveData<String>) {
    }

    protected inner class VoPhyBleManagerGattCallback : BaseVoBleManagerGattCallback() {
        protected override fun initialize() {
            super.initialize()
        }

        protected override fun onDeviceDisconnected() {
        }

        override fun isRequiredCharacteristicSupported(gattService: BluetoothGattService): Boolean {
            return true
        }
    }
}
