/*
 * Callbacks through which the GATT layer hands decoded device notifications back to the API
 * service.
 */
package com.zaltafen.smoke.vo_ble20210525.ble.smok

interface BleDeviceNotifyCallback {

    fun queryNotify(type:Int,byteArray: ByteArray)

    fun deviceDataStatusChange(type:Int,byteArray:ByteArray)

    fun resistanceNotify(isFire:Boolean,type:Int,byteArray: ByteArray)

    fun controlNotify(command:Int,dataPairList:List<Pair<Int,ByteArray>>)

}
