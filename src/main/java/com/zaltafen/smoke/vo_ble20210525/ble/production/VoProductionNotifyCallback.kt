/*
 * Parses notification frames from the device and hands them to three abstract hooks that a
 * subclass implements. onDataReceived logs every frame first. It then handles only frames longer
 * than two bytes whose first byte is 0xAA, switching on the second byte: 0xCA yields an id with
 * state and index, 0xCF yields a size, and five other codes become status reports. Unknown codes
 * are dropped, and any exception while parsing is swallowed and shown as a toast.
 */
package com.zaltafen.smoke.vo_ble20210525.ble.production

import android.bluetooth.BluetoothDevice

import com.zaltafen.smoke.common.utils.LogData
import com.zaltafen.smoke.common.utils.ToastUtils
import com.zaltafen.smoke.vo_ble20210525.ble.production.ble_type.ConvertUtils
import com.zaltafen.smoke.vo_ble20210525.ble.production.ble_type.HexUtil
import com.zaltafen.smoke.vo_ble20210525.utils.BleDataTypeConvert

import no.nordicsemi.android.ble.callback.profile.ProfileReadResponse
import no.nordicsemi.android.ble.data.Data

abstract class VoProductionNotifyCallback(private val logData: LogData) : ProfileReadResponse() {


    /**
     * Fed from a 0xCA frame: index comes from bytes 2–5, state from bytes 6–9, and id from bytes
     * 10–17 rendered as hex with every "0x" and comma stripped.
     */
    abstract fun onCartomizerIdStart(id: String, state: Int, index: Int)

    abstract fun onCartomizerIdStop(size: Int)

    /**
     * type is the command byte itself (0xCB, 0xCC, 0xCD, 0xBA or 0xCE), and data is the whole
     * frame including the 0xAA header.
     */
    abstract fun onState(type: Byte, isSuccess: Boolean, data: ByteArray)



    override fun onDataReceived(device: BluetoothDevice, data: Data) {
        try {
            // Logging happens before any check, so malformed or unknown frames are recorded too.
            logData.add(true,"通知",BleDataTypeConvert.bytesToHexString(data.value),readOrWrite3A37)
            // A 0xCA frame needs at least 18 bytes and a 0xCF frame at least 6; shorter ones make
            // copyOfRange throw and end in the catch below.
            if (data.value?.size!! > 2 && data.value!![0] == 0xAA.toByte()) {
                when (data.value!![1]) {
                    0xCA.toByte() -> {
                        //主动上报 雾化器
                        val index = ConvertUtils.byteArrayToInt(data.value!!.copyOfRange(2, 6))
                        val state = ConvertUtils.byteArrayToInt(data.value!!.copyOfRange(6, 10))
                        val idStr = HexUtil.bytesToHexString(data.value!!.copyOfRange(10, 18)).replace("0x","").replace(",","")
                        onCartomizerIdStart(idStr, state, index)
                    }
                    0xCB.toByte() -> {
                        //雾化状态 状态 null
                        if (data.value!![2] == 0x01.toByte()) {
                            // Only byte 2 equal to 0x01 counts as success, e.g. AA CB 01 gives
                            // onState(0xCB, true, frame) while AA CB 00 or AA CB 02 give false;
                            // the four branches below follow the same rule.
                            onState(data.value!![1], true, data.value!!)
                        } else {
                            onState(data.value!![1], false, data.value!!)
                        }
                    }
                    0xCC.toByte() -> {
                        //Debug log
                        if (data.value!![2] == 0x01.toByte()) {
                            onState(data.value!![1], true, data.value!!)
                        } else {
                            onState(data.value!![1], false, data.value!!)
                        }
                    }
                    0xCD.toByte() -> {
                        //时间
                        if (data.value!![2] == 0x01.toByte()) {
                            onState(data.value!![1], true, data.value!!)
                        } else {
                            onState(data.value!![1], false, data.value!!)
                        }
                    }
                    0xBA.toByte() -> {
                        //进工厂
                        if (data.value!![2] == 0x01.toByte()) {
                            onState(data.value!![1], true, data.value!!)
                        } else {
                            onState(data.value!![1], false, data.value!!)
                        }
                    }
                    0xCE.toByte() -> {
                        //打开雾化
                        if (data.value!![2] == 0x01.toByte()) {
                            onState(data.value!![1], true, data.value!!)
                        } else {
                            onState(data.value!![1], false, data.value!!)
                        }
                    }
                    0xCF.toByte() -> {
                        //结束生产测试并重启
                        val size = ConvertUtils.byteArrayToInt(data.value!!.copyOfRange(2, 6))
                        onCartomizerIdStop(size)
                    }
                    else -> {

                        //数据非法，丢弃
                    }
                }
            }
        } catch (e: Exception) {
            // The exception is not rethrown, so callers never see a parse failure; the toast is
            // the only signal.
            ToastUtils.showLong("Bluetooth data parsing error")
        }
    }


}
