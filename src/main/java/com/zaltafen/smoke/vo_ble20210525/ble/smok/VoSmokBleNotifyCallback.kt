/*
 * Parses notifications from a BLE device and turns them into calls on four abstract hooks that a
 * subclass implements. Each packet is logged first. A frame starting BB DD is then dispatched on
 * its command byte at index 2, with byte 3 as the status (0x01 is success), while a frame starting
 * AA is treated as a resistance reading. Fire commands and resistance readings arm a 500 ms
 * delayed message on a main-looper Handler. isFire and preventSize are shared between the parser
 * and that Handler so that only the newest pending message can force a stop when readings cease.
 */
package com.zaltafen.smoke.vo_ble20210525.ble.smok

import android.bluetooth.BluetoothDevice
import android.os.Handler
import android.os.Looper
import android.os.Message
import com.vo.data.ble.BleDataType
import com.zaltafen.smoke.common.utils.KLog
import com.zaltafen.smoke.common.utils.LogData
import com.zaltafen.smoke.vo_ble20210525.utils.BleDataTypeConvert
import no.nordicsemi.android.ble.callback.profile.ProfileReadResponse
import no.nordicsemi.android.ble.data.Data

/**
 * Subclasses supply the four notify hooks; logData is only written to, once per received packet.
 */
abstract class VoSmokBleNotifyCallback(logData:LogData) : ProfileReadResponse() {
    private var logData:LogData;
    var isFire = false                              //是否正在开火
    var preventSize = 0                             //已发出的超时检测消息计数

    init {
        this.logData = logData;
    }
    /**
     * 延迟内未收到新的阻值通知时强制停火
     *
     */
    val  mHandler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            // Only the newest delayed message may act, because each carries the preventSize it was
            // posted with, before the increment: after three posts with what 0, 1 and 2,
            // preventSize is 3 and only what 2 passes, as 2 + 1 is not below 3.
            if(msg.what + 1 < preventSize) return
            // A fire that has already ended, by a failure reply or an earlier forced stop, leaves
            // nothing to undo.
            if(!isFire) return

            isFire = false
            // Listeners first get a resistance stop with type 0 and a single zero byte, then a
            // mode-specific fire stop below.
            resistanceNotify(false, 0,byteArrayOf(0))
            KLog.e("notify 开火阻值----->>>检测延迟超过300 已经强制停火 <<<<<<<<>>>>>>>>> 标志位 ${msg.what + 1}  >>>>>><<<< 成员位${preventSize}")

            // msg.obj holds the byte given to preventNotify; when a resistance reading armed the
            // message it is that reading's byte 1, so a value other than F5, F6 or F8 sends no
            // fire-status change.
            if (msg.obj == 0xF5.toByte()) {       //正常开火数据
                deviceDataStatusChange(false, BleDataType.isFire, byteArrayOf(0))
            }else if(msg.obj == 0xF6.toByte()) {   //生物模式
                deviceDataStatusChange(false, BleDataType.isPreheatingFire, byteArrayOf(0))
            }else if(msg.obj == 0xF8.toByte()) {  //自定义模式
                deviceDataStatusChange(false, BleDataType.isDiyFire, byteArrayOf(0))
            }
        }
    }


    /**
     * 接收到数据时回调。通过Value获取回复的数据。
     * 状态位 01:成功，其他:失败
     */
    override fun onDataReceived (device: BluetoothDevice,data: Data) {
        //收到数据通知
        logData.add(true,"通知",BleDataTypeConvert.bytesToHexString(data.value),readOrWriteChar)
        //如果总数据长度 大于2获取有效数据
        if (data.value!!.size > 2) {
            //0xBB       0xDD        CMD命令位     状态位    数据
            //头第一字节 头第二字节
            if (data.value!![0] == 0xBB.toByte()) {     //如果是正常数据
                if (data.value!![1] == 0xDD.toByte()) {     //如果是正常数据
                    KLog.d("notify 正常数据----->>> ${BleDataTypeConvert.bytesToHexString(data.value)}")
                    // Byte 3 is the status, and copyOfRange(3, size) keeps it as the first byte
                    // passed on, so BB DD E3 01 05 forwards [01, 05].
                    when(data.value!![2]){  //每条指令从第三位 开始判断命令位
                        0xCC.toByte() -> {   //3 心跳 以及 恢复出厂设置
                            // On failure the query hook gets null instead of the payload.
                            if(data.value!![3] == 0x01.toByte()) {
                                queryNotify(true, data.value!!.copyOfRange(3, data.value!!.size))
                            }else{
                                queryNotify(false, null)
                            }
                        }

                        0xE3.toByte() -> {    //同步状态
                            if(data.value!![3] == 0x01.toByte()) {
                                deviceDataStatusChange(true, BleDataType.isSyncStatus, data.value!!.copyOfRange(3, data.value!!.size))
                            }else{
                                deviceDataStatusChange(false, BleDataType.isSyncStatus, data.value!!.copyOfRange(3, data.value!!.size))
                            }
                        }

                        0xDD.toByte() -> {      //主机控制
                            if(data.value!![3] == 0x01.toByte()) {      //success
                                controlNotify(true, data.value!!.copyOfRange(3, data.value!!.size))
                            }else{                                              //失败
                                controlNotify(false, null)
                            }
                        }

                        0xF1.toByte() -> {     //主机切换模式
                            if(data.value!![3] == 0x01.toByte()) {      //success
                                // A successful mode switch reports a fixed [0x02] under
                                // nowOutputStatus rather than the reply bytes.
                                deviceDataStatusChange(true, BleDataType.nowOutputStatus,byteArrayOf(0x02))
                            }else{                                               //失败
                                deviceDataStatusChange(false, BleDataType.nowOutputStatus, data.value!!.copyOfRange(3, data.value!!.size))
                            }
                        }

                        0xF2.toByte() -> {    //输出状态
                            if(data.value!![3] == 0x01.toByte()) {      //success
                                deviceDataStatusChange(true, BleDataType.nowOutputStatus, data.value!!.copyOfRange(3, data.value!!.size))
                            }else{                                              //失败
                                deviceDataStatusChange(false, BleDataType.nowOutputStatus, data.value!!.copyOfRange(3, data.value!!.size))
                            }
                        }
                        0xF3.toByte() -> {    //输出状态
                            if(data.value!![3] == 0x01.toByte()) {      //success
                                deviceDataStatusChange(true, BleDataType.nowOutputStatus, data.value!!.copyOfRange(3, data.value!!.size))
                            }else{                                              //失败
                                deviceDataStatusChange(false, BleDataType.nowOutputStatus, data.value!!.copyOfRange(3, data.value!!.size))
                            }
                        }

                        // Listed so these replies are accepted silently instead of reaching
                        // onInvalidDataReceived in the else branch.
                        0xF9.toByte(), 0xE1.toByte(), 0xE2.toByte(), 0xE4.toByte(), 0xE5.toByte() -> {      //无需处理的应答

                        }

                        0xF7.toByte() -> {    //更新预热温度
                            if(data.value!![3] == 0x01.toByte()) {      //success
                                deviceDataStatusChange(true, BleDataType.ispUpdataPreheatTPT, byteArrayOf(0x1))
                            }else{                                              //失败
                                deviceDataStatusChange(false, BleDataType.ispUpdataPreheatTPT, byteArrayOf(0x0))
                            }
                        }

                        0xF8.toByte() -> {    //自定义模式开火
                            if(data.value!![3] == 0x01.toByte()) {      //success
                                // isFire is set before the hook runs and the watchdog is armed, so
                                // a later resistance reading is reported as firing.
                                isFire = true
                                deviceDataStatusChange(true, BleDataType.isDiyFire, byteArrayOf(0x1))
                                preventNotify(0xF8.toByte(), preventSize)
                            }else{                                              //失败
                                // Setting isFire false also makes any still-pending watchdog
                                // message return at its isFire check.
                                isFire = false
                                resistanceNotify(false, 0,byteArrayOf(0))
                                mHandler.removeMessages(preventSize)
                                deviceDataStatusChange(false, BleDataType.isDiyFire, byteArrayOf(0x0))
                            }
                        }

                        0xF5.toByte() -> {     //正常模式开火
                            if(data.value!![3] == 0x01.toByte()) {      //success
                                isFire = true
                                deviceDataStatusChange(true, BleDataType.isFire, byteArrayOf(0x1))
                                preventNotify(0xF5.toByte(), preventSize)
                            }else{                                              //失败
                                isFire = false
                                resistanceNotify(false, 0,byteArrayOf(0))
                                mHandler.removeMessages(preventSize)
                                deviceDataStatusChange(false, BleDataType.isFire, byteArrayOf(0x0))
                            }

                        }

                        0xF6.toByte() -> {    //生物模式开火
                            if(data.value!![3] == 0x01.toByte()) {      //success
                                isFire = true
                                deviceDataStatusChange(true, BleDataType.isPreheatingFire, byteArrayOf(0x1))
                                preventNotify(0xF6.toByte(), preventSize)
                            }else{                                              //失败
                                isFire = false
                                resistanceNotify(false, 0,byteArrayOf(0))
                                mHandler.removeMessages(preventSize)
                                deviceDataStatusChange(false, BleDataType.isPreheatingFire, byteArrayOf(0x0))
                            }
                        }

                        0xF4.toByte() -> {     //长按主按键开关烟弹
                            if(data.value!![3] == 0x01.toByte()) {      //success
                                deviceDataStatusChange(true, BleDataType.cartomizerSwitchStatus, data.value!!.copyOfRange(3, data.value!!.size))
                            }else{                                              //失败
                                deviceDataStatusChange(false, BleDataType.cartomizerSwitchStatus,  data.value!!.copyOfRange(3, data.value!!.size))
                            }
                        }

                        0xBA.toByte() -> {       //主机电池信息
                            // Battery replies get no status check; only byte 3 is passed on, and
                            // always as success.
                            deviceDataStatusChange(true, BleDataType.battery, byteArrayOf(data.value!![3]))
                        }

                        else ->{
                            onInvalidDataReceived(device,data)
                        }
                    }
                    // Every BB DD frame stops here, so it is never also checked as a resistance
                    // reading.
                    return
                }
            }

            if (data.value != null){    //阻值数据

                // Byte 1 becomes the data type via toInt, which sign-extends, so 0x85 arrives as
                // -123; the bytes from index 2 are the payload, and isFire tells the hook whether
                // a fire is in progress.
                if (data.value!![0] == 0xAA.toByte()) {//如果第一字节是阻值响应
                    resistanceNotify(isFire, data.value!![1].toInt(), data.value!!.copyOfRange(2, data.value!!.size))
                    // Each reading re-arms the watchdog, so firing continues while readings arrive
                    // less than 500 ms apart and is forced off 500 ms after the last one.
                    preventNotify(data.value!![1], preventSize)
                    // A handled reading ends here and is not reported as invalid.
                    return
                }
            }
            // Reached by frames over two bytes that are neither BB DD nor AA; frames of two bytes
            // or fewer are only logged.
            onInvalidDataReceived(device, data)
        }
    }

    abstract fun queryNotify(isSuccess:Boolean, byteArray:ByteArray?)                 //查询通知

    abstract fun controlNotify(isSuccess:Boolean, byteArray: ByteArray?)                  //主机控制通知

    /**
     * isFire false with type 0 and [0] is the stop signal sent on a failed fire reply or a forced
     * stop.
     */
    abstract fun resistanceNotify(isFire:Boolean, dataType:Int, data: ByteArray)  //阻值通知

    /**
     * dataType takes BleDataType constants; data is the reply from the status byte on, or a fixed
     * one-byte flag.
     */
    abstract fun deviceDataStatusChange(isSuccess:Boolean, dataType:Int, data: ByteArray)                   //设备数据状态变化

    /**
     * Order matters here: the message keeps the pre-increment index, so right after posting what +
     * 1 equals preventSize, which is the condition handleMessage checks.
     */
    private fun preventNotify(model: Byte, index:Int){
        preventSize += 1
        val msg = Message()
        msg.obj = model
        msg.what = index
        mHandler.sendMessageDelayed(msg, 500L)
    }

}
