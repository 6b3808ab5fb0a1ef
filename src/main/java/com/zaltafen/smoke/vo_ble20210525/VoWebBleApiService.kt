/*
 * Declares the calls for one BLE link: suspend functions connect to a BluetoothDevice, read and
 * write characteristics, switch notifications on or off by UUID, look up services and
 * characteristics, and read RSSI. Two LiveData streams push connection status and notification
 * data to observers, and disconnect is the one plain, non-suspend call.
 */
package com.zaltafen.smoke.vo_ble20210525

import android.bluetooth.BluetoothDevice
import androidx.lifecycle.LiveData
import com.zaltafen.smoke.vo_ble20210525.web.ble_type.notify2JsData
import com.zaltafen.smoke.vo_ble20210525.web.ble_type.readCallBackData
import com.zaltafen.smoke.vo_ble20210525.web.ble_type.readCharacteristicValue
import com.zaltafen.smoke.vo_ble20210525.web.ble_type.writeCharacteristicValue
import java.util.UUID

interface VoWebBleApiService {
    suspend fun startConnect( bluetoothDevice:BluetoothDevice):BluetoothDevice?
    fun bleStatusChange():LiveData<Int>
    fun bleNotifyFlow():LiveData<notify2JsData?>

    suspend fun writeCharacteristicValue(writeCharacteristicValue: writeCharacteristicValue):Boolean
    suspend fun readCharacteristicValue(readCharacteristicValue: readCharacteristicValue):readCallBackData?
    suspend fun startNotifications(uuid: UUID):Boolean
    suspend fun stopNotifications(uuid: UUID):Boolean
    suspend fun getCharacteristic(uuid: UUID):Boolean
    suspend fun getPrimaryService(uuid: UUID):Boolean

    suspend fun readRSSI(): Int
    fun disconnect()


}
