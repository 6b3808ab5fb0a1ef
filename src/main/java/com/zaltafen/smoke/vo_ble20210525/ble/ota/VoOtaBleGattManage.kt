/*
 * Routes an OTA request to one of two injected vendor services by device type, and also acts as a
 * BaseVoBleGattManage whose GATT callback defers to the base on initialize, ignores disconnects
 * and accepts every service. startOta keeps no state of its own, so progress, completion and
 * errors reach the caller's OtaDeviceListening only through the chosen service.
 */
package com.zaltafen.smoke.vo_ble20210525.ble.ota

import android.bluetooth.BluetoothGattService
import android.content.Context

import androidx.lifecycle.MutableLiveData

import com.zaltafen.smoke.vo_ble20210525.VoPhyOtaBleApiService
import com.zaltafen.smoke.vo_ble20210525.VoWaxOtaBleApiService
import com.zaltafen.smoke.vo_ble20210525.ble.BaseVoBleGattManage

import dagger.hilt.android.qualifiers.ApplicationContext

import javax.inject.Inject

import no.nordicsemi.android.ble.BleManager

class VoOtaBleGattManage @Inject constructor(
    @ApplicationContext context: Context,
    val voBlePhyOtaApiService: VoPhyOtaBleApiService,
    val voBleWaxOtaApiService: VoWaxOtaBleApiService
) : BaseVoBleGattManage(context) {
    override fun getVoGattCallBack(): BleManager.BleManagerGattCallback {
        return VoOtaBleManagerGattCallback()
    }

    override suspend fun getDeviceVersion(deviceVersion: MutableLiveData<String>) {
    }

    fun startOta(
        address: String,
        filePath: String,
        deviceType:Int,
        listening: OtaDeviceListening
    ) {
        // Only an exact 1 selects the PHY service; 0, a negative value or any other number falls
        // through to the wax service.
        if (deviceType == PHY_OTA_TYPE) {
            voBlePhyOtaApiService.startOta(address, filePath, listening)
        } else {
            voBleWaxOtaApiService.startOta(address, filePath, listening)
        }
    }

    protected inner class VoOtaBleManagerGattCallback : BaseVoBleManagerGattCallback() {
        protected override fun initialize() {
            super.initialize()
        }

        protected override fun onDeviceDisconnected() {
        }

        /**
         * Accepts every gattService unconditionally, so no service check in this callback rejects
         * a device.
         */
        override fun isRequiredCharacteristicSupported(gattService: BluetoothGattService): Boolean {
            return true
        }
    }
}
