/*
 * Drives a smoking device over Bluetooth LE with the Nordic BleManager, using either a framed
 * protocol on characteristics 5800, 5801 and 5802 or an older one on 2A2C, 2A2D and 2A29. On
 * connection the inner GATT callback fills the file-level handles, sets isOldServerVersion and,
 * for the new protocol, enables notifications on 5800. Query, save and control frames get a
 * header, a length, a byte-sum checksum and an FA AF trailer, and suspend functions write them. A
 * notification only signals that a reply is waiting: notifyCallBack then reads 5801 or 5800, and
 * read() splits the frame into typed fields for bleDeviceNotifyCallback and deviceVersionData.
 */
package com.zaltafen.smoke.vo_ble20210525.ble.smok

import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattService
import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.vo.data.ble.BleDataType
import com.zaltafen.smoke.common.utils.KLog
import com.zaltafen.smoke.common.utils.LogData
import com.zaltafen.smoke.vo_ble20210525.ble.BaseVoBleGattManage
import com.zaltafen.smoke.vo_ble20210525.ble.production.BleByteArrayData
import com.zaltafen.smoke.vo_ble20210525.utils.BleDataTypeConvert
import dagger.hilt.android.qualifiers.ApplicationContext
import java.util.UUID
import javax.inject.Inject
import javax.inject.Singleton
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeoutOrNull
import no.nordicsemi.android.ble.BleManager
import no.nordicsemi.android.ble.data.Data

/**
 * Hilt-injected single instance; logData records the read, write and notify outcomes below, and
 * the GATT handles it uses live in the file-level variables at the end.
 */
@Singleton//保证单例
public class VoSmokBleGattManage @Inject constructor(
    @ApplicationContext context: Context,
    val logData: LogData,
) : BaseVoBleGattManage(context) {

    /**
     * Hands the library the inner callback that discovers the characteristics and starts
     * notifications on connect.
     */
    override fun getVoGattCallBack(): BleManager.BleManagerGattCallback = VoSmokBleManagerGattCallback()
    /**
     * Receiver of parsed results; the parser and notifyCallBack call it with ?. so nothing is
     * delivered while it is null, and notifys replaces any earlier receiver.
     */
    var bleDeviceNotifyCallback: BleDeviceNotifyCallback? = null
    fun notifys(bleNotify: BleDeviceNotifyCallback) {
        bleDeviceNotifyCallback = bleNotify
    }

    /**
     * Set during service discovery, true when only the 2A2C/2A2D/2A29 set is found; it routes
     * getDeviceVersion to a direct read and stops startNotify from enabling notifications. If
     * neither set is found the previous value stays.
     */
    var isOldServerVersion = false

    /**
     * 兼容获取设备硬件版本 旧
     */
    suspend fun oldReadVersion(deviceVersion: MutableLiveData<String>) {
        // The version is read straight from 2A29 and decoded as UTF-8; a failed read or a missing
        // characteristic gives null data and leaves deviceVersion unchanged.
        val result: ByteArray? = oldRead(readVersionChar).data
        if (result != null) {
            val versionData: String = String(result, Charsets.UTF_8)
            KLog.e("获取旧设备版本信息:$versionData")
            deviceVersion.value = versionData
        }
    }

    override suspend fun getDeviceVersion(deviceVersion: MutableLiveData<String>) {
        if (isOldServerVersion) {
            oldReadVersion(deviceVersion)
        } else {
            val bytes = BleDataTypeConvert.types2byteArray(intArrayOf(BleDataType.deviceVersions))
            // The reply does not come back from this write. A notification triggers readQuery(),
            // and the parsed deviceVersions field is then stored in deviceVersionData, which the
            // observer below waits on. A version kept from an earlier query is cleared first, so
            // only this query's reply counts.
            deviceVersionData.value = ""
            queryWrite(1, bytes)
            // Waits at most 15 s; on timeout the block yields null, and deviceVersion is then set
            // to null rather than left as it was.
            withTimeoutOrNull(15000) {
                suspendCancellableCoroutine<String?> { continuation ->
                    val observer = object : Observer<String> {
                        // observeForever delivers the current value at once, which is the empty
                        // string set above, so that first call is skipped; the observer removes
                        // itself after the first non-empty value.
                        override fun onChanged(value: String?) {
                            KLog.e("刷新一波 ble $value")
                            if (!value.equals("") && !continuation.isCancelled) {
                                continuation.resume(value)
                                deviceVersionData.removeObserver(this)
                            }
                        }
                    }
                    // LiveData allows observeForever and value assignment only on the main thread,
                    // so getDeviceVersion has to be called from it.
                    deviceVersionData.observeForever(observer)
                    continuation.invokeOnCancellation { // 超时或取消时移除观察者
                        KLog.e("删除observiers")
                        deviceVersionData.removeObserver(observer)
                    }
                }
            }.let {
                deviceVersion.value = it
            }
        }

    }

    /**
     * Latest version string parsed from a 5801 query reply, where empty means no reply yet for the
     * pending query; read() writes it and getDeviceVersion resets it.
     */
    public var deviceVersionData: MutableLiveData<String> = MutableLiveData("")

    /**
     * Turns the library's callback read into a suspend call: each path resumes once, with the
     * bytes and true on success, or with null and false when the characteristic is missing or the
     * read fails.
     */
    suspend fun oldRead(channel: BluetoothGattCharacteristic?): BleByteArrayData {
        return suspendCancellableCoroutine {
            if (channel == null) {
                logData.add(false, "写入", "没有找到这个通道", null)
                it.resume(BleByteArrayData(null, false))
                return@suspendCancellableCoroutine
            }
            readCharacteristic(channel).with { device, data ->
                val byteArrayToHexString = BleDataTypeConvert.bytesToHexString(data.value)
                logData.add(true, "读取", byteArrayToHexString, channel)
                it.resume(BleByteArrayData(data.value, true))
            }.fail { device, status ->
                KLog.e("读取失败 ---->> fail --->>>$status")
                logData.add(false, "读取", "", channel)
                it.resume(BleByteArrayData(null, false))
            }.enqueue()
        }
    }

    /**
     * 查询数据 写入
     */
    suspend fun queryWrite(codeLength: Byte, byteArray: ByteArray): Boolean {
        // Query frames use header AA CC and go to 5801, the characteristic whose reads the query
        // branch of read() parses.
        val bytesHead = byteArrayOf(0xAA.toByte(), 0xCC.toByte())
        // The length covers the whole frame: 2 header bytes, the payload, the length, code and
        // checksum bytes, and the 2 trailer bytes, so payload + 7; only the low 8 bits are kept.
        val packageLength: Byte = (bytesHead.size + byteArray.size + 3 + 2).toByte() // 3-- head 2.end2
        val pack =
            bytesHead + packageLength + codeLength + byteArray //0xaa, 0xcc, packageLength, codeLength
        //所有字节之和 作为校验码
        var tempSum: Int = 0
        // The checksum is the low byte of the sum of all bytes before it; adding signed bytes
        // gives the same low byte as adding them unsigned. Example AA CC 08 01 05: -86 - 52 + 8 +
        // 1 + 5 = -124, stored as 0x84.
        for (tempByte in pack) {
            tempSum += tempByte
        }
        // Final frame: header, length, code, payload, checksum, FA AF.
        val bytesEnd: ByteArray = byteArrayOf(tempSum.toByte(), 0xFA.toByte(), 0xAF.toByte())
        val packageData: ByteArray =
            bytesHead + packageLength + codeLength + byteArray + bytesEnd
        return write(packageData, readChar) // readChar
    }

    /**
     * 保存数据
     */
    suspend fun saveWrite(codeLength: Byte, byteArray: ByteArray): Boolean {
        // Save frames use header AA BB and go to 5802; the length and checksum follow the same
        // rules as queryWrite.
        val bytesHead = byteArrayOf(0xAA.toByte(), 0xBB.toByte())
        val packageLength: Byte = (bytesHead.size + byteArray.size + 3 + 2).toByte() // 3-- head 2.end2
        val pack = bytesHead + packageLength + codeLength + byteArray //0xaa, 0xbb
        //所有字节之和 作为校验码
        var tempSum: Int = 0
        for (tempByte in pack) {
            tempSum += tempByte
        }
        val bytesEnd = byteArrayOf(tempSum.toByte(), 0xFA.toByte(), 0xAF.toByte())
        val packageData =
            bytesHead + packageLength + codeLength + byteArray + bytesEnd

        return write(packageData, writeChar) //  writeChar
    }

    /**
     * 控制
     */
    suspend fun controlWrite(command: Byte, codeLength: Byte, byteArray: ByteArray): Boolean {
        val bytes = byteArrayOf(0xAA.toByte(), 0xDD.toByte())
        // Control frames carry an extra command byte, so the length is payload + 8: 2 header,
        // length, command, code, checksum and 2 trailer bytes.
        val packageLength = (bytes.size + byteArray.size + 3 + 3).toByte() // 3-- head 2.end2
        val pack =
            bytes + packageLength + command + codeLength + byteArray //0xaa, 0xdd
        //所有字节之和 作为校验码
        var tempSum = 0
        for (tempByte in pack) {
            tempSum += tempByte
        }
        val bytesEnd = byteArrayOf(tempSum.toByte(), 0xFA.toByte(), 0xAF.toByte())
        val packageData =
            bytes + packageLength + command + codeLength + byteArray + bytesEnd
        // Control frames go to 5800, the characteristic whose notifications startNotify enables.
        return write(packageData, readOrWriteChar)
    }

    /**
     * 单个 控制
     */
    suspend fun controlWrite(command: Byte, isOpen: Byte): Boolean {
        val bytes = byteArrayOf(0xAA.toByte(), 0xDD.toByte())
        // Fixed 8-byte frame: AA DD, length, command, isOpen, checksum, FA AF.
        val packageLength = (6 + 2).toByte() // 3-- head 2.end2
        val pack =
            bytes + packageLength + command + isOpen //0xaa, 0xdd
        //所有字节之和 作为校验码
        var tempSum: Int = 0
        for (tempByte in pack) {
            tempSum += tempByte
        }
        val bytesEnd = byteArrayOf(tempSum.toByte(), 0xFA.toByte(), 0xAF.toByte())
        val packageData =
            bytes + packageLength + command + isOpen + bytesEnd
        return write(packageData, readOrWriteChar)
    }

    /**
     * Suspends until the library reports the outcome: true after done, false on failure or when
     * the characteristic was not discovered. split() lets a frame longer than the negotiated MTU
     * go out in several chunks, and done fires after the last one.
     */
    private suspend fun write(
        packageData: ByteArray,
        channel: BluetoothGattCharacteristic?
    ): Boolean {

        return suspendCancellableCoroutine {
            if (channel == null) {
                logData.add(false, "写入", "没有找到这个通道", null)
                it.resume(false)
                return@suspendCancellableCoroutine
            }


            writeCharacteristic(channel, packageData).before {
            }.split().done { device: BluetoothDevice? ->
                val byteArrayToHexString = BleDataTypeConvert.bytesToHexString(packageData)
                logData.add(true, "写入", byteArrayToHexString, channel)
                KLog.e("发送成功 ---->>> $byteArrayToHexString")
                it.resume(true)
            }.fail { device: BluetoothDevice?, status: Int ->
                it.resume(false)
                KLog.e(
                    "发送失败 ---->> fail --->>>" + status + " ---原始数据 --->>>" +
                            BleDataTypeConvert.bytesToHexString(
                                packageData
                            )
                )
                logData.add(false, "写入", "", channel)
            }.enqueue()
        }


    }


    /**
     * Each of these reads one characteristic and leaves the result to read(); notifyCallBack
     * triggers readQuery and readControl.
     */
    fun readQuery() {
        read(readChar)
    }

    /**
     * Frames read from 5802 are logged but not parsed further.
     */
    fun readSave() {
        read(writeChar)
    }

    fun readControl() {
        read(readOrWriteChar)
    }

    /**
     * 旧协议: 2A2D 读取, 2A2C 写入
     */
    fun readPreheat() {
        // The 2A2D value goes through the last branch of read(), so it is parsed only if it starts
        // with AA DD like a control reply.
        read(writePreheatChar)
    }

    /**
     * Old-protocol mode write: the raw bytes go to 2A2C without framing, and the call returns
     * without waiting for the result.
     */
    fun writeMode(array: ByteArray) {
        writeCharacteristic(writeModeChar, array).done {
            logData.add(true, "写入", BleDataTypeConvert.bytesToHexString(array), writeModeChar)
        }.fail { device, status ->
            logData.add(false, "写入", "", writeModeChar)
        }.enqueue()
    }


    /**
     * Dispatches on which handle was read: 5801 query replies are split into typed fields that are
     * delivered one by one, 5802 is only logged, and any other characteristic is parsed as an AA
     * DD control reply delivered as one list. A header, length or bounds mismatch drops the rest
     * of the frame.
     */
    private fun read(channel: BluetoothGattCharacteristic?) {
        if (channel == null) {
            logData.add(false, "读取", "没有找到这个通道", null)
            return
        }
        readCharacteristic(channel).with { device, data ->
            val byteArrayToHexString = BleDataTypeConvert.bytesToHexString(data.value)
            logData.add(true, "读取", byteArrayToHexString, channel)
            data.value?.let {
                if (it.size >= 2) {
                    if (channel == readChar) {
                        // Query reply layout: AA CC, total length, field count N, then N pairs of
                        // type and length from index 4, then the field data back to back.
                        if (it[0] != (0xAA).toByte() || it[1] != (0xCC).toByte()) return@let
                        if (it.size < 4) return@let
                        //查询的
                        val packageLength = (it[2].toInt() and 0xff)
                        val totalPackage = (it[3].toInt() and 0xff)

                        //查询 通道
                        if (it.size != packageLength) {
                            //当前整包数据有问题
                            KLog.e(
                                "5801通道-->> 包长度异常 ------------------------------------->>>>>>> ${
                                    BleDataTypeConvert.bytesToHexString(
                                        it
                                    )
                                }"
                            )
                            return@let
                        }

                        // Field i has its type at 2i+2 and its length at 2i+3. Example with N = 2
                        // and pairs T1 03, T2 01: the pairs sit at 4..7, data starts at 4 + 2N =
                        // 8, field 1 spans 8..10 and field 2 starts at 8 + 3 = 11.
                        for (i in 1..totalPackage) {

                            val codeTypeAddIndex = ((i) * 2) + 2
                            // A truncated pair table ends parsing, but fields handled in earlier
                            // iterations have already been delivered.
                            if (codeTypeAddIndex + 1 >= it.size) return@let

                            val codeType = it[codeTypeAddIndex]
                            val codeLength = it[codeTypeAddIndex + 1].toInt() and 0xff

                            // The offset of field i is the sum of the lengths of fields 1..i-1,
                            // read back from their pairs.
                            var tempBeforeTotal = 0
                            for (k in 1 until i) {
                                val codeLengthIndex = ((k) * 2) + 3
                                tempBeforeTotal += (it[codeLengthIndex].toInt() and 0xff)
                            }
                            var index = totalPackage * 2 + 4
                            index += tempBeforeTotal
                            // A field running past the end of the frame stops the whole loop.
                            if (index + codeLength > it.size) return@let
                            KLog.e(
                                "5801通道-->>编码类型:${BleDataTypeConvert.bytesToHexString(
                                    byteArrayOf(
                                        codeType
                                    )
                                )}数据域编码:${
                                    BleDataTypeConvert.bytesToHexString(
                                        it.copyOfRange(
                                            index,
                                            index + codeLength
                                        )
                                    )
                                }"
                            )
                            //数据包的基础数据
                            if ((codeType.toInt() and 0xff) == BleDataType.deviceVersions) {
                                // A deviceVersions field is decoded as UTF-8 into
                                // deviceVersionData, which releases a waiting getDeviceVersion; it
                                // is still forwarded below like any other field.
                                val version =
                                    String(it.copyOfRange(index, index + codeLength), Charsets.UTF_8)
                                deviceVersionData.value = version
                            }
                            bleDeviceNotifyCallback?.queryNotify(
                                codeType.toInt() and 0xff,
                                it.copyOfRange(index, index + codeLength)
                            )
                        }
                    } else if (channel == writeChar) {
                        //保存的数据
                    } else {
                        // Control reply layout: AA DD, total length, control type, field count N,
                        // then pairs from index 5 and data from 5 + 2N, so every position is one
                        // byte later than in a query reply.
                        if (it[0] != (0xAA).toByte() || it[1] != (0xDD).toByte()) return@let
                        if (it.size < 5) return@let
                        val packageLength = (it[2].toInt() and 0xff)
                        val controlType = (it[3].toInt() and 0xff)
                        val totalPackage = (it[4].toInt() and 0xff)

                        if (it.size != packageLength) {
                            //当前整包数据有问题
                            KLog.e(
                                "5800通道-->> 包长度异常 ------------------------------------->>>>>>> ${
                                    BleDataTypeConvert.bytesToHexString(
                                        it
                                    )
                                }"
                            )
                            return@let
                        }

                        // Fields are collected first and delivered in one controlNotify call, so a
                        // frame that fails a bounds check partway delivers nothing.
                        val deviceDataStatus: ArrayList<Pair<Int, ByteArray>> = arrayListOf()
                        for (i in 1..totalPackage) {

                            val codeTypeAddIndex = ((i) * 2) + 3
                            if (codeTypeAddIndex + 1 >= it.size) return@let

                            val codeType = it[codeTypeAddIndex]
                            val codeLength = it[codeTypeAddIndex + 1].toInt() and 0xff

                            var tempBeforeTotal = 0
                            for (k in 1 until i) {
                                val codeLengthIndex = ((k) * 2) + 4
                                tempBeforeTotal += (it[codeLengthIndex].toInt() and 0xff)
                            }
                            var index = totalPackage * 2 + 5
                            index += tempBeforeTotal
                            if (index + codeLength > it.size) return@let
                            KLog.e(
                                "5800通道-->>编码类型:${BleDataTypeConvert.bytesToHexString(
                                    byteArrayOf(
                                        codeType
                                    )
                                )}数据域编码:${
                                    BleDataTypeConvert.bytesToHexString(
                                        it.copyOfRange(
                                            index,
                                            index + codeLength
                                        )
                                    )
                                }"
                            )
                            //数据包的基础数据

                            deviceDataStatus.add(
                                Pair(
                                    codeType.toInt() and 0xff,
                                    it.copyOfRange(index, index + codeLength)
                                )
                            )
                        }
                        bleDeviceNotifyCallback?.controlNotify(controlType, deviceDataStatus)
                    }
                }
            }

        }.done { device: BluetoothDevice? ->

        }.fail { device: BluetoothDevice?, status: Int ->
            KLog.e("读取失败 ---->> fail --->>>$status")
            // A failed read is only logged, and no callback is told.
            logData.add(false, "读取", "", channel)
        }.enqueue()
    }


    /**
     * Notifications from 5800 only signal that a reply is waiting: query and control signals
     * trigger a read of 5801 or 5800 and ignore their own flag and bytes, while status and
     * resistance changes go straight to bleDeviceNotifyCallback.
     */
    var notifyCallBack: VoSmokBleNotifyCallback =
        object : VoSmokBleNotifyCallback(logData) {
            override fun queryNotify(isSuccess: Boolean, byteArray: ByteArray?) {
                //查询指令
                readQuery()
            }

            override fun controlNotify(isSuccess: Boolean, byteArray: ByteArray?) {
                readControl()
            }

            override fun deviceDataStatusChange(
                isSuccess: Boolean,
                dataType: Int,
                data: ByteArray,
            ) {

                bleDeviceNotifyCallback?.deviceDataStatusChange(dataType, data)

            }

            override fun resistanceNotify(isFire: Boolean, dataType: Int, data: ByteArray) {
                //阻值的变化
                bleDeviceNotifyCallback?.resistanceNotify(isFire, dataType, data)

            }

            override fun onInvalidDataReceived(device: BluetoothDevice, data: Data) {
                super.onInvalidDataReceived(device, data)
                // Data the base callback rejects gets the base handling and is then logged in hex.
                KLog.d("notify 无效数据----->>> ${BleDataTypeConvert.bytesToHexString(data.value)}")
            }
        }

    /**
     * 打开通知
     */
    fun startNotify() {
        // Old-protocol devices get no notifications, so their data arrives only through direct
        // reads.
        if (!isOldServerVersion) {
            setNotificationCallback(readOrWriteChar)
                .with(notifyCallBack)
            enableNotifications(readOrWriteChar).done {
                KLog.e("notify 打开成功 ---->")
                logData.add(true, "通知", "notify 打开成功", readOrWriteChar)


            }.fail { device, status ->
                KLog.e("notify 打开失败 ---->")
                logData.add(false, "通知", "notify 打开失败", readOrWriteChar)
            }.enqueue()
        }

    }


    /**
     * Disables notifications on 5800 without waiting for the result or logging it.
     */
    fun stopNotify() {
        disableNotifications(readOrWriteChar).enqueue()
    }

    /**
     * Runs on each connection: the requirement check picks the protocol from the discovered
     * characteristics, initialize starts notifications, and a disconnect clears every handle.
     */
    protected inner class VoSmokBleManagerGattCallback : BaseVoBleManagerGattCallback() {

        /**
         * The new set wins when both are present. Returning false when neither complete set exists
         * makes the library treat the device as unsupported.
         */
        public override fun isRequiredCharacteristicSupported(gattService: BluetoothGattService): Boolean {
            readOrWriteChar = gattService.getCharacteristic(READ_OR_WRITE_CHAR)
            readChar = gattService.getCharacteristic(READ_CHAR)
            writeChar = gattService.getCharacteristic(WRITE_CHAR)
            writeModeChar = gattService.getCharacteristic(OLD_WRITE_MODE_CHAR)
            writePreheatChar = gattService.getCharacteristic(OLD_WRITE_PREHEAT_CHAR)
            readVersionChar = gattService.getCharacteristic(OLD_WRITE_VERSIONS_CHAR)
            // 新协议的三个通道都在则为新版本, 否则旧协议的三个通道都在则为旧版本
            if (readOrWriteChar != null && readChar != null && writeChar != null) {
                isOldServerVersion = false
            } else if (writeModeChar != null && writePreheatChar != null && readVersionChar != null) {
                isOldServerVersion = true
            }
            return (readOrWriteChar != null && readChar != null && writeChar != null) ||
                    (writeModeChar != null && writePreheatChar != null && readVersionChar != null)
        }

        override fun initialize() {
            super.initialize()
            // Runs after the requirement check, so isOldServerVersion is already set when
            // startNotify reads it.
            startNotify()
        }

        override fun onDeviceDisconnected() {
            // With the handles cleared, read, oldRead and write take the missing-characteristic
            // path until the next discovery.
            readOrWriteChar = null
            readChar = null
            writeChar = null
            writeModeChar = null
            writePreheatChar = null
            readVersionChar = null
        }
    }
}

// 读的特征
var readOrWriteChar:BluetoothGattCharacteristic?=null

/**
 * File-level handles, shared by every instance and filled by VoSmokBleManagerGattCallback; 5802
 * receives save frames.
 */
var writeChar:BluetoothGattCharacteristic?=null

/**
 * 5801: query frames are written here and query replies read back.
 */
var readChar:BluetoothGattCharacteristic?=null

/**
 * 2A29, read directly for the old-protocol version.
 */
var readVersionChar:BluetoothGattCharacteristic?=null

/**
 * 2A2C, target of writeMode.
 */
var writeModeChar:BluetoothGattCharacteristic?=null

/**
 * 2A2D, read by readPreheat.
 */
var writePreheatChar:BluetoothGattCharacteristic?=null

/**
 * Each UUID is a 16-bit short value placed in the Bluetooth base UUID.
 */
val READ_OR_WRITE_CHAR:UUID = UUID.fromString("00005800-0000-1000-8000-00805f9b34fb")

val READ_CHAR:UUID = UUID.fromString("00005801-0000-1000-8000-00805f9b34fb")

val WRITE_CHAR:UUID = UUID.fromString("00005802-0000-1000-8000-00805f9b34fb")

val OLD_WRITE_MODE_CHAR:UUID = UUID.fromString("00002a2c-0000-1000-8000-00805f9b34fb")

val OLD_WRITE_PREHEAT_CHAR:UUID = UUID.fromString("00002a2d-0000-1000-8000-00805f9b34fb")
// 读版本
val OLD_WRITE_VERSIONS_CHAR:UUID = UUID.fromString("00002a29-0000-1000-8000-00805f9b34fb")
