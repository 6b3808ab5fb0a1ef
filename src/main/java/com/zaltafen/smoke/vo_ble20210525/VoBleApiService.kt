/*
 * Defines the contract for the app's BLE layer. It covers scanning by device type or by prefix,
 * connecting, querying the device version, and status updates. It also hands out the OTA, smok,
 * factory-test and production services.
 */
package com.zaltafen.smoke.vo_ble20210525

import android.bluetooth.BluetoothDevice

import androidx.lifecycle.LiveData

import kotlinx.coroutines.flow.Flow

import no.nordicsemi.android.support.v18.scanner.ScanResult

interface VoBleApiService {
    fun startScanner(deviceType: Int, deviceMacOrHW: String?): LiveData<MutableList<ScanResult>>
    /**
     * This Flow overload is separate from the LiveData one, and rssiLimit is 0 when it is omitted.
     */
    fun startScanner(prefix: String, rssiLimit: Int = 0): Flow<ScanResult>
    fun stopScanner()

    //无论有没有扫描到设备都需要调用这个方法
    fun clearScanner()
    fun isScanner(): LiveData<Boolean>
    fun deviceConnectInfo(): LiveData<BluetoothDevice>
    /**
     * Suspends the caller and reports the outcome of the connection as a Boolean.
     */
    suspend fun startConnect(bluetoothDevice: BluetoothDevice): Boolean
    suspend fun queryDeviceVersion(): LiveData<String>
    fun disconnect()
    fun bleStatusChange(): LiveData<Int>
    fun otaBleApiService(): VoOtaBleApiService
    fun smokApiService(): VoSmokBleApiService
    fun factoryTestBleApiService(): VoFactoryTestBleApiService
    fun productionApiService(): VoProductionBleApiService

}
