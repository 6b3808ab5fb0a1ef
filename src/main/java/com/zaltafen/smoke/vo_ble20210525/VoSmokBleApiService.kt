/*
 * Declares the smok-device BLE operations. Control, query and save writes take typed key-value
 * pairs, and each has a read counterpart. The interface also covers raw byte read and write,
 * notification setup and stop, and LiveData for query results and resistance values.
 */
package com.zaltafen.smoke.vo_ble20210525

import androidx.lifecycle.LiveData

import com.vo.data.ble.BleMapData

interface VoSmokBleApiService {
    suspend fun controlWrite(command: Any, vararg data: Pair<Int, Any>): Boolean
    suspend fun controlWrite(command: Any, isOpen: Boolean): Boolean


    fun controlRead()
    suspend fun queryWrite(vararg types: Int)
    fun queryRead(): LiveData<BleMapData>
    suspend fun savelWrite(vararg data: Pair<Int, Any>): Boolean
    fun savelRead()
    fun notifyCallBack()
    fun oldWrite(array: ByteArray)
    fun oldRead(array: ByteArray)
    fun stopNotify()
    fun resistanceValue(): LiveData<List<Int>>
}
