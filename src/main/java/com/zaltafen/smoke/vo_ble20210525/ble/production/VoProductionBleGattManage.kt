/*
 * Frames and exchanges production-mode commands with a BLE device over a fixed set of GATT
 * characteristics, using the Nordic BLE request queue. Callback-based reads, writes and
 * notifications are bridged into suspend functions that resume once with a success flag. The
 * characteristic handles live in top-level variables. The inner GATT callback fills them during
 * service discovery and nulls them on disconnect, so every command needs a connected, discovered
 * device. Notification events from one characteristic are forwarded to whichever listener was last
 * passed to notifys.
 */
package com.zaltafen.smoke.vo_ble20210525.ble.production

import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattService
import android.content.Context
import androidx.lifecycle.MutableLiveData
import com.zaltafen.smoke.common.utils.KLog
import com.zaltafen.smoke.common.utils.LogData
import com.zaltafen.smoke.vo_ble20210525.ble.BaseVoBleGattManage
import com.zaltafen.smoke.vo_ble20210525.ble.SERVICE_UUID
import com.zaltafen.smoke.vo_ble20210525.ble.production.ble_type.ConvertUtils
import com.zaltafen.smoke.vo_ble20210525.utils.BleDataTypeConvert
import dagger.hilt.android.qualifiers.ApplicationContext
import java.nio.ByteBuffer
import javax.inject.Inject
import javax.inject.Singleton
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine
import no.nordicsemi.android.ble.BleManager
import java.util.UUID

/**
 * Hilt provides a single instance, so every caller shares one connection, one listener slot and
 * one log sink.
 */
@Singleton
class VoProductionBleGattManage @Inject constructor(
    @ApplicationContext context: Context,
    val logData: LogData
) : BaseVoBleGattManage(context) {
    /**
     * Supplies the callback that resolves the characteristic handles and turns on notifications
     * once the connection is initialised.
     */
    override fun getVoGattCallBack(): BleManager.BleManagerGattCallback {
        return VoProductionBleGattManageImplGattCallback()
    }

    override suspend fun getDeviceVersion(deviceVersion: MutableLiveData<String>) {
        oldReadVersion(deviceVersion)
    }

    /**
     * Kotlin's String(ByteArray) decodes as UTF-8. Assigning value uses LiveData.setValue, so the
     * caller must be on the main thread. A failed read leaves the LiveData unchanged, because data
     * is null in that case.
     */
    suspend fun oldReadVersion(deviceVersion: MutableLiveData<String>) {
        oldRead(readOrWrite2A29).data?.let {
            val string = String(it)
            KLog.e("获取旧设备版本信息:$string")
            deviceVersion.value = string
        }
    }

    /**
     * A null channel resumes at once with a null payload and false. Otherwise the queued read
     * resumes from either its with or its fail handler, which gives the caller one result per
     * call.
     */
    suspend fun oldRead(channel: BluetoothGattCharacteristic?): BleByteArrayData =
        suspendCancellableCoroutine { continuation ->
            if (channel == null) {
                logData.add(false, "写入", "没有找到这个通道", null)
                continuation.resume(
                    BleByteArrayData(null, false)
                )
            } else {
                readCharacteristic(channel)
                    .with { device, data ->
                        val bytesToHex = BleDataTypeConvert.bytesToHexString(data.value)
                        logData.add(true, "读取", bytesToHex, channel)
                        continuation.resume(
                            BleByteArrayData(
                                data.value,
                                true
                            )
                        )
                    }
                    .fail { device, status ->
                        KLog.e("读取失败 ---->> fail --->>>$status")
                        logData.add(
                            false,
                            "读取",
                            "",
                            channel
                        )
                        continuation.resume(
                            BleByteArrayData(
                                null,
                                false
                            )
                        )
                    }
                    .enqueue()
            }
        }

    /**
     * 特殊处理写入数据
     */
    suspend fun writeBoValue(byteArray: ByteArray): Boolean {
        // The output is ten 20-byte frames of 0xAA, 0xBA, frame index, 15 payload bytes and a
        // 2-byte checksum, so the input needs at least 150 bytes or copyOfRange throws.
        val bytes = ByteArray(200)
        for (i in 0 until 10) {
            val buffer = ByteBuffer.allocate(20)
            buffer.put(0xAA.toByte())
            buffer.put(0xBA.toByte())
            buffer.put(i.toByte())
            // For example, frame i = 2 takes input bytes 30 to 44 and is later copied to output
            // bytes 40 to 59.
            val data = byteArray.copyOfRange(15 * i, 15 * (i + 1))
            buffer.put(data)
            // Checksum: unsigned sum of the frame bytes
            var number = 0
            // The whole backing array is read, but the two checksum slots are still zero here, so
            // the sum covers the first 18 bytes. The largest sum, 18 × 255 = 4590, fits in 16
            // bits.
            buffer.array().forEach {
                number += it.toUByte().toInt()
            }
            // The buffer has exactly two bytes of room left, so the converted checksum must be two
            // bytes long or put overflows.
            buffer.put(ConvertUtils.byteArrayToBigEndian(number.toUShort()))
            System.arraycopy(buffer.array(), 0, bytes, 20 * i, 20)
        }
        // The 200 bytes go out as one request. The split in write breaks them into packets sized
        // to the negotiated MTU.
        return write(
            bytes,
            readOrWrite3A38
        )
    }

    suspend fun write(data: ByteArray, channel: BluetoothGattCharacteristic?): Boolean =
        suspendCancellableCoroutine { continuation ->
            if (channel == null) {
                logData.add(false, "写入", "没有找到这个通道", null)
                continuation.resume(false)
            } else {
                // The done handler runs only after every split packet has been sent. Fail resumes
                // with false, and the log entry then carries an empty payload.
                writeCharacteristic(channel, data)
                    .split()
                    .done {
                        continuation.resume(true)
                        val bytesToHex = BleDataTypeConvert.bytesToHexString(data)
                        logData.add(true, "写入", bytesToHex, channel)
                        KLog.e("发送成功 ---->>> $bytesToHex")
                    }
                    .fail { device, status ->
                        continuation.resume(false)
                        KLog.e("发送失败 ---->> fail --->>>${status} ---原始数据 --->>>${BleDataTypeConvert.bytesToHexString(data)}")
                        logData.add(false, "写入", "", channel)
                    }
                    .enqueue()
            }
        }

    /**
     * This returns failure both when the read fails and when the payload cannot be converted to a
     * query result (the converter yields null).
     */
    suspend fun readDeviceState(): BleByteAndState {
        val read = read(readOrWrite3A38)
        if (read.isSuccess) {
            val datas = ConvertUtils.byteArray2BurnDataQuery(read.data!!)
            datas?.let {
                return BleByteAndState(it, read.isSuccess)
            }
        }
        return BleByteAndState(null, false)
    }

    suspend fun readDeviceCartomizerId(userId: Int): Boolean {
        val bytesHead = byteArrayOf(
            0xAA.toByte(),
            0xCA.toByte()
        )
        // The frame is the 0xAA, 0xCA head followed by the converted user id.
        val pack = bytesHead + ConvertUtils.intToByteArray(userId)
        var number = 0
        // Bytes are added as signed values here, unlike in writeBoValue. For example, 0xAA adds
        // -86, and toUShort keeps the low 16 bits of the possibly negative total.
        pack.forEach {
            number += it
        }
        val packageData = pack + ConvertUtils.byteArrayToBigEndian(number.toUShort())
        return write(
            packageData,
            readOrWrite3A39
        )
    }

    suspend fun changeProState(userId: Int): Boolean {
        val bytesHead = byteArrayOf(
            0xAA.toByte(),
            0xBC.toByte()
        )
        // Like removeProData, this sends only the head and the converted id, with no checksum, on
        // characteristic 3A38.
        val packageData = bytesHead + ConvertUtils.intToByteArray(userId)
        return write(
            packageData,
            readOrWrite3A38
        )
    }

    suspend fun removeProData(userId: Int): Boolean {
        val bytesHead = byteArrayOf(
            0xAA.toByte(),
            0xBD.toByte()
        )
        val packageData = bytesHead + ConvertUtils.intToByteArray(userId)
        return write(
            packageData,
            readOrWrite3A38
        )
    }

    /**
     * Follows the same single-resume contract as oldRead. readDeviceState calls it for
     * characteristic 3A38.
     */
    suspend fun read(channel: BluetoothGattCharacteristic?): BleByteArrayData =
        suspendCancellableCoroutine { continuation ->
            if (channel == null) {
                logData.add(false, "写入", "没有找到这个通道", null)
                continuation.resume(
                    BleByteArrayData(null, false)
                )
            } else {
                readCharacteristic(channel)
                    .with { device, data ->
                        val bytesToHex = BleDataTypeConvert.bytesToHexString(data.value)
                        logData.add(true, "读取", bytesToHex, channel)
                        continuation.resume(
                            BleByteArrayData(
                                data.value,
                                true
                            )
                        )
                    }
                    .fail { device, status ->
                        KLog.e("读取失败 ---->> fail --->>>$status")
                        logData.add(
                            false,
                            "读取",
                            "",
                            channel
                        )
                        continuation.resume(
                            BleByteArrayData(
                                null,
                                false
                            )
                        )
                    }
                    .enqueue()
            }
        }

    /**
     * Holds one listener at a time. While it is null, notification events are dropped by the safe
     * calls below.
     */
    var voProductionNotifyFoGattManageCallBack: VoProductionNotifyFoGattManageCallBack? = null

    fun notifys(voProductionNotifyFoGattManageCallBack: VoProductionNotifyFoGattManageCallBack) {
        this.voProductionNotifyFoGattManageCallBack = voProductionNotifyFoGattManageCallBack
    }

    /**
     * The handler is registered before notifications are enabled, so the first notification after
     * the descriptor write already has a receiver. The adapter's base class parses incoming data
     * and calls onState or the cartomizer callbacks.
     */
    fun startNotify() {
        setNotificationCallback(readOrWrite3A37)
            .with(object : VoProductionNotifyCallback(logData) {
                override fun onState(type: Byte, isSuccess: Boolean, data: ByteArray) {
                    voProductionNotifyFoGattManageCallBack?.onState(type, isSuccess, data)
                }

                override fun onCartomizerIdStart(id: String, state: Int, index: Int) {
                    voProductionNotifyFoGattManageCallBack?.onCartomizerIdStart(id, state, index)
                }

                override fun onCartomizerIdStop(size: Int) {
                    voProductionNotifyFoGattManageCallBack?.onCartomizerIdStop(size)
                }
            })
        enableNotifications(readOrWrite3A37)
            .done {
                KLog.e("notify 打开成功 ---->")
                logData.add(true, "通知", "notify 打开成功", readOrWrite3A37)
            }
            .fail { device, status ->
                KLog.e("notify 打开失败 ---->")
                logData.add(false, "通知", "notify 打开失败", readOrWrite3A37)
            }
            .enqueue()
    }


    protected inner class VoProductionBleGattManageImplGattCallback : BaseVoBleManagerGattCallback() {

        /**
         * Discovery succeeds only if all three 3Axx characteristics are found. Even on failure,
         * whatever was found, or null, is stored in the shared variables.
         */
        override fun isRequiredCharacteristicSupported(gattService: BluetoothGattService): Boolean {
            return gattService.run {
                readOrWrite3A37 = getCharacteristic(OLD_MODE_CHAR_3A37)
                readOrWrite3A38 = getCharacteristic(OLD_MODE_CHAR_3A38)
                readOrWrite3A39 = getCharacteristic(OLD_MODE_CHAR_3A39)
                (readOrWrite3A37 != null && readOrWrite3A38 != null && readOrWrite3A39 != null)
            }
        }

        override fun isRequiredCharacteristicSupported(
            gattService: BluetoothGattService,
            gatt: BluetoothGatt
        ): Boolean {
            // Characteristic 2A29 is looked up under SERVICE_UUID, not under the gattService
            // passed in, and this check succeeds only when that characteristic exists.
            return gatt.run {
                readOrWrite2A29 =
                    getService(SERVICE_UUID).getCharacteristic(OLD_MODE_CHAR_2A29)
                (readOrWrite2A29 != null)
            }
        }

        /**
         * Base initialisation runs first, then notifications on 3A37 are queued as part of
         * connection setup.
         */
        override fun initialize() {
            super.initialize()
            startNotify()
        }

        /**
         * Clearing the handles makes later read and write calls take their null-channel branch and
         * return failure instead of using a stale characteristic.
         */
        override fun onDeviceDisconnected() {
            readOrWrite3A37 = null
            readOrWrite3A38 = null
            readOrWrite3A39 = null
            readOrWrite2A29 = null
        }
    }

}

/**
 * These 128-bit forms of 16-bit ids are built on the Bluetooth base UUID.
 */
val OLD_MODE_CHAR_3A37: UUID = UUID.fromString("00003a37-0000-1000-8000-00805f9b34fb")
val OLD_MODE_CHAR_3A38: UUID = UUID.fromString("00003a38-0000-1000-8000-00805f9b34fb")
val OLD_MODE_CHAR_3A39: UUID = UUID.fromString("00003a39-0000-1000-8000-00805f9b34fb")
val OLD_MODE_CHAR_2A29: UUID = UUID.fromString("00002a29-0000-1000-8000-00805f9b34fb")

/**
 * These handles are module-level state shared by every user of this file. They are written only by
 * the GATT callback above.
 */
var readOrWrite3A37: BluetoothGattCharacteristic? = null
var readOrWrite3A38: BluetoothGattCharacteristic? = null
var readOrWrite3A39: BluetoothGattCharacteristic? = null
var readOrWrite2A29: BluetoothGattCharacteristic? = null
