/*
 * Drives a BLE device in factory-test mode: it sends a self-test command and a UTC clock sync, and
 * routes the device's four-byte replies back to waiting code. When the connection callback finds
 * the service, the three characteristics are cached and startNotify installs a notification
 * handler on readOrWriteChar. Matching replies are pushed into testNotifyChannel or
 * syncNotifyChannel from a main-thread coroutine. Each suspend sender wraps a queued write and
 * resumes once the write completes.
 */
package com.zaltafen.smoke.vo_ble20210525.ble.scan_device

import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattService
import android.content.Context
import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.zaltafen.smoke.common.utils.KLog
import com.zaltafen.smoke.common.utils.LogData
import com.zaltafen.smoke.vo_ble20210525.ble.BaseVoBleGattManage
import com.zaltafen.smoke.vo_ble20210525.ble.smok.READ_CHAR
import com.zaltafen.smoke.vo_ble20210525.ble.smok.READ_OR_WRITE_CHAR
import com.zaltafen.smoke.vo_ble20210525.ble.smok.WRITE_CHAR
import dagger.hilt.android.qualifiers.ApplicationContext
import java.util.Calendar
import java.util.TimeZone
import javax.inject.Inject
import javax.inject.Singleton
import kotlin.coroutines.resume
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.channels.Channel

@Singleton
class VoFactoryTestGattManager @Inject constructor(
    @ApplicationContext context: Context,
    val logData: LogData
) : BaseVoBleGattManage(context) {

    var readOrWriteChar: BluetoothGattCharacteristic? = null
    var readChar: BluetoothGattCharacteristic? = null
    var writeChar: BluetoothGattCharacteristic? = null
    private val mainScope = MainScope()
    /**
     * Each channel buffers one reply. A second reply sent before the first is received waits in
     * its own coroutine rather than blocking the notification callback.
     */
    var testNotifyChannel: Channel<BluetoothCharWrapper> = Channel(1)
    var syncNotifyChannel: Channel<BluetoothCharWrapper> = Channel(1)

    override fun getVoGattCallBack(): VoFactoryTestGattManagerGattCallback {
        return VoFactoryTestGattManagerGattCallback()
    }

    protected inner class VoFactoryTestGattManagerGattCallback :
        BaseVoBleManagerGattCallback() {
        override fun isRequiredCharacteristicSupported(gattService: BluetoothGattService): Boolean {
            // Cached so startNotify and both senders can address readOrWriteChar; if the service
            // lacks a characteristic, getCharacteristic leaves the field null.
            readOrWriteChar = gattService.getCharacteristic(READ_OR_WRITE_CHAR)
            readChar = gattService.getCharacteristic(READ_CHAR)
            writeChar = gattService.getCharacteristic(WRITE_CHAR)
            return true
        }

        override fun initialize() {
            super.initialize()
            startNotify()
        }

        override fun onDeviceDisconnected() {
        }
    }

    override suspend fun getDeviceVersion(deviceVersion: MutableLiveData<String>) {

    }

    fun startNotify() {
        // Only payloads of exactly four bytes are inspected, which keeps the matchers' index
        // checks in bounds; other payloads are dropped.
        setNotificationCallback(readOrWriteChar).with { device, data ->
            if (data.value?.size == 4) {
                //有4个字节数据返回
                val value = data.value!!

                Log.d("****", "${value.joinToString(",") { "%02x".format(it) }}")

                // The third byte tells replies apart: 0xD1 answers sendTestCommand and 0xE4
                // answers resetDeviceTime. A reply matching neither is ignored.
                if (value.isFactoryTestCommandPass()) {
                    mainScope.launch {
                        testNotifyChannel.send(BluetoothCharWrapper(device, data))
                    }
                } else if (value.isSyncTimeCommandPass()) {
                    mainScope.launch {
                        syncNotifyChannel.send(BluetoothCharWrapper(device, data))
                    }
                }
            }

        }

        // The handler is set before the enable request is queued. Both outcomes are recorded in
        // logData with the characteristic.
        enableNotifications(readOrWriteChar)
            .done {
                KLog.e("notify 打开成功 ---->")
                logData.add(true, "通知", "notify 打开成功", readOrWriteChar)
            }
            .fail { device, status ->
                KLog.e("notify 打开失败 ---->")
                logData.add(false, "通知", "notify 打开失败", readOrWriteChar)
            }
            .enqueue()
    }

    suspend fun sendTestCommand() = suspendCancellableCoroutine<Boolean> { continuation ->
        val writeCommand = WriteCommand.createCommand(0xd1.toByte())
        writeCommand.addSwitchCommand(byteArrayOf(0x70))

        writeCharacteristic(readOrWriteChar, writeCommand.generateCommand()).with { device, data ->
            Log.d(
                "****",
                "写入成功 ${
                    writeCommand.generateCommand().joinToString(",") {
                        "%02x".format(it)
                    }
                }"
            )

            // Resumes with true once the write is delivered; the device's verdict arrives
            // separately through testNotifyChannel.
            continuation.resume(true)
        }.enqueue()


    }

    suspend fun resetDeviceTime() = suspendCancellableCoroutine<Boolean> { continuation ->
        val timeZone = Calendar.getInstance(TimeZone.getTimeZone("GMT+0"))
        // toSyncData fills fifteen bytes, but only the first seven (year high, year low, month,
        // day, hour, minute, second) go into the command.
        val byteArray = ByteArray(20).toSyncData(timeZone).copyOfRange(0, 7)

        val writeCommand = WriteCommand.createCommand(COMMAND_SYNC_TIME)
        writeCommand.addEncodeCommands(COMMAND_DEVICE_ENCRYPT_TYPE, byteArrayOf(0x00))
        writeCommand.addEncodeCommands(COMMAND_DEVICE_SYNC_TIME, byteArray)

        val command = writeCommand.generateCommand()
        writeCharacteristic(
            readOrWriteChar,
            command
        )
            .done {
                Log.d("****", "写入同步时间成功 ${command.joinToString(",") { "%02x".format(it) }}")
                continuation.resume(true)
            }.fail { device, status ->
                Log.d("****", "发送同步时间出现错误 ${status}")
                // On failure the caller's suspension ends in cancellation, not in a false result.
                continuation.cancel()
            }
            .enqueue()

    }

    val COMMAND_SYNC_TIME = 0xE4.toByte()
    val COMMAND_DEVICE_ENCRYPT_TYPE = 0x6b.toByte()
    val COMMAND_DEVICE_SYNC_TIME = 0x6c.toByte()

}

fun ByteArray.toSyncData( calendar: Calendar):ByteArray{
    val year = calendar.get(Calendar.YEAR)
    // Calendar.MONTH counts from zero, so January is stored as 1.
    val month = calendar.get(Calendar.MONTH)+1
    val day = calendar.get(Calendar.DATE)
    val hour = calendar.get(Calendar.HOUR_OF_DAY)
    val min = calendar.get(Calendar.MINUTE)
    val sec = calendar.get(Calendar.SECOND)
    // The year is split into century and remainder: for any year from 2000 to 2099, byte 0 is 20
    // and byte 1 holds 0 to 99.
    val highYear =year/100
    this[0] =(highYear).toByte()    // 年份高字节
    this[1] =(year - highYear*100).toByte()
    this[2] =(month).toByte()
    val monthByte = this[2]
    this[3] =(day).toByte()
    val dayByte = this[3]
    this[4] =(hour).toByte()
    val hourByte = this[4]
    this[5] =(min).toByte()
    val minByte = this[5]
    this[6] =(sec).toByte()
    val secByte = this[6]
    this[7] =(20).toByte()
    this[8] =(99).toByte()
    this[9] =(month+1).toByte()
    this[10] =(dayByte)
    this[11] =(hourByte)
    this[12] =(minByte)
    this[13] =(secByte)
    this[14] =(monthByte)
    return this
}

// 测试指令返回是否成功
fun ByteArray.isFactoryTestCommandPass():Boolean{
    // Reads indices 0 to 3, so the array needs at least four bytes; the startNotify handler passes
    // exactly four.
    return this[0] == 0xBB.toByte() && this[1] == 0xDD.toByte()
            && this[2]== 0xD1.toByte() && this[3] == 0x01.toByte()

}
// 同步时间指令返回是否成功
fun ByteArray.isSyncTimeCommandPass():Boolean{
    // Same pattern as the test check, with the sync-time command byte 0xE4 in the third position.
    return this[0] == 0xBB.toByte() && this[1] == 0xDD.toByte()
            && this[2]== 0xE4.toByte() && this[3] == 0x01.toByte()

}
