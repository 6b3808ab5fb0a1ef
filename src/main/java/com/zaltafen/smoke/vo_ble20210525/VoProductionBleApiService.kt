/*
 * Declares the production-device BLE operations. These read cartomizer IDs and device state, write
 * cartridge info with a boss-login flag, and change or remove production data per user ID. The
 * interface also exposes LiveData for cartomizer lists and production state notifications.
 */
package com.zaltafen.smoke.vo_ble20210525

import androidx.lifecycle.LiveData

import com.vo.data.http.ProductionCartiadgeInfo
import com.zaltafen.smoke.vo_ble20210525.ble.production.BleByteAndState
import com.zaltafen.smoke.vo_ble20210525.ble.production.BleStateNotifyData
import com.zaltafen.smoke.vo_ble20210525.ble.production.CartomizerData

interface VoProductionBleApiService {
    suspend fun queryDeviceCartomizerId(userId: Int): Boolean

    fun initCartomizerListData()
    fun cartomizerListData(): LiveData<CartomizerData>
    suspend fun readDeviceState(): BleByteAndState

    suspend fun writeBoValue(data: ProductionCartiadgeInfo, isBossLogin: Boolean): Boolean
    suspend fun changeProState(userId: Int): Boolean
    suspend fun removeProData(userId: Int): Boolean
    fun bleProductionStatusChange(): LiveData<BleStateNotifyData>
}
