/*
 * Manages one BLE GATT connection to a device that exposes a DFU service with three
 * characteristics (WdxcDc, WdxcFtc, WdxcFtd), and routes writes and notifications for each channel
 * to listeners the caller supplies. The caller starts with connectDevice. The stack then calls
 * onConnectionStateChange, which starts service discovery, and onServicesDiscovered, which looks
 * up the characteristics and writes the first notification descriptor. onDescriptorWrite chains
 * the remaining descriptor writes and reports onConnectReady. After that, callers register notify
 * listeners with the open*Notify methods and send data with characteristicWrite, whose result
 * comes back through onCharacteristicWrite. The boolean flags gate each of these steps.
 */
package com.vo.wax_ota_sdk.waxota.ble

import android.annotation.SuppressLint
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCallback
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothGattService
import android.bluetooth.BluetoothManager
import android.bluetooth.BluetoothProfile
import android.content.Context
import android.os.Build
import com.vo.wax_ota_sdk.waxota.utils.HexString
import com.vo.wax_ota_sdk.waxota.utils.KLog
import com.vo.wax_ota_sdk.waxota.utils.ToastUtils
import com.vo.wax_ota_sdk.waxota.utils.Utils
import java.util.Locale
import java.util.UUID
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

//
// Service UUIDs
//
const val DFU_SERVICE_UUID = "0000fef6-0000-1000-8000-00805f9b34fb"

 /**
  * These characteristics are looked up inside the DFU_SERVICE_UUID service. The constants contain
  * uppercase hex, but UUID.toString returns lowercase, so every comparison in this class
  * lowercases both sides.
  */
 const val wdxcDcUuid = "005f0002-2ff2-4ed5-b045-4C7463617865"

 const val wdxcFtcUuid = "005f0003-2ff2-4ed5-b045-4C7463617865"

 const val wdxcFtdUuid = "005f0004-2ff2-4ed5-b045-4C7463617865"


/**
 * Descriptor UUID
 */
const val DESCRIPTOR_UUID = "00002902-0000-1000-8000-00805f9b34fb"

/**
 * Passed as the callback to connectGatt, so the stack reports this connection's events to the
 * overrides below; mBluetoothGatt holds a single client, so one instance serves one connection at
 * a time.
 */
class SingBluetooth : BluetoothGattCallback() {
    /**
     * 主机连接信息监听回调
     */
    var bleConnectStateCallBack: BleConnectStateCallBack? = null
    /**
     * WdxcFtc通道 Data接收信息监听回调
     */
    var wdxcFtcDataCallBack: BleWriteDataCallBack? = null
    /**
     * WdxcFtd通道 Data接收信息监听回调
     */
    var wdxcFtdDataCallBack: BleWriteDataCallBack? = null
    /**
     * WdxcDc通道 Data接收信息监听回调
     */
    var wdxcDcDataCallBack: BleWriteDataCallBack? = null
    /**
     * WdxcDc通道 Notify接收信息监听回调
     */
    var wdxcDcNotifyCallBack: BleNotifyCallBack? = null
    /**
     * WdxcFtc通道 Notify接收信息监听回调
     */
    var wdxcFtcNotifyCallBack: BleNotifyCallBack? = null
    /**
     * WdxcFtd通道 Notify接收信息监听回调
     */
    var wdxcFtdNotifyCallBack: BleNotifyCallBack? = null

    /**
     * 主机连接特征值是否开启
     */
    var isOpenCharacteristic = false

    /**
     * Returns isConnect, which starts true before any connection and turns false only in
     * disconnectBlue or for a state outside the four profile states, so true does not prove a live
     * link.
     */
    fun isConnected() = isConnect

    /**
     * 需要连接设备的地址
     */
    var mac = ""

    /**
     * 主机连接设备服务是否开启
     */
    var isOpenService = false
    /**
     * 设备是否在连接
     */
    var isConnect = true
    /**
     * 主机连接的对象
     */
    var mBluetoothGatt: BluetoothGatt? = null
    var mContext: Context = Utils.getContext()
    /**
     * 获取本机uuid 对应的服务
     */
    var dfuService: BluetoothGattService? = null
    /**
     * WdxcDc特征值数据
     */
    var wdxcDcCharacteristic: BluetoothGattCharacteristic? = null
    /**
     * WdxcFtc特征值数据
     */
    var wdxcFtcCharacteristic: BluetoothGattCharacteristic? = null
    /**
     * WdxcFtd特征值数据
     */
    var wdxcFtdCharacteristic: BluetoothGattCharacteristic? = null

    /**
     * 连接成功后 WdxcCd 通道是否开启
     */
    var isOpenWdxcDcWriteDescriptor = false
    /**
     * 连接成功后 WdxcFtc 通道是否开启
     */
    var isOpenWdxcFtcWriteDescriptor = false
    /**
     * 连接成功后 WdxcFtd 通道是否开启
     */
    var isOpenWdxcFtdWriteDescriptor = false

    /**
     * 连接设备
     */
    fun connectDevice(address: String, back: BleConnectStateCallBack) {
        // The callback is kept for reConnect and for every later state and failure report.
        this.bleConnectStateCallBack = back
        mac = address
        val mBluetoothManager = mContext.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager
        // 防止上一次连接应没断开，重新连接之前先将上次连接的断开
        if (isConnect) {
            if (mBluetoothGatt != null && mBluetoothGatt!!.device != null) {
                // disconnect is sent only when a GATT-connected device has the address now
                // requested, while close always runs, so the old client is released before a new
                // one is opened.
                val devices: List<BluetoothDevice>? = mBluetoothManager.getConnectedDevices(BluetoothProfile.GATT)
                devices?.forEach {
                    if (it.address == mac) {
                        mBluetoothGatt!!.disconnect()
                    }
                }
                mBluetoothGatt!!.close()
                mBluetoothGatt = null
            }
        }
        try {
            // 连接设备
            val device: BluetoothDevice = mBluetoothManager.adapter.getRemoteDevice(address)
            //获取连接结果
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                mBluetoothGatt = device.connectGatt(
                    mContext,
                    false,
                    this,
                    BluetoothDevice.TRANSPORT_LE
                )
            } else {
                mBluetoothGatt = device.connectGatt(
                    mContext,
                    false,
                    this
                )
            }
        } catch (e: IllegalArgumentException) {
            bleConnectStateCallBack?.onConnectFail("MAC is invalid or null errer code(1001)")
            ToastUtils.showShort("MAC is invalid or null errer code(1001)")
        }
    }

    /**
     * Reuses the last address and callback. It needs an earlier connectDevice call, because the
     * callback is unwrapped with !!.
     */
    fun reConnect() = connectDevice(mac, bleConnectStateCallBack!!)


    /**
     * 断开连接
     */
    @SuppressLint("MissingPermission")
    fun disconnectBlue() {
        // Clearing isConnect first makes the next connectDevice skip its own cleanup;
        // mBluetoothGatt keeps the closed client until connectDevice replaces it.
        isConnect = false
        if (mBluetoothGatt != null) {
            mBluetoothGatt!!.disconnect()
        }
        if (mBluetoothGatt != null) {
            mBluetoothGatt!!.close()
        }
    }

    /**
     * 蓝牙回调的信息  状态、校验、特征值、描述信息、收包
     */
    override fun onMtuChanged(gatt: BluetoothGatt?, mtu: Int, status: Int) {
        // Only delegates; the negotiated mtu is not stored anywhere.
        super.onMtuChanged(gatt, mtu, status)
    }

    /**
     * 开启通道接收数据的监听回调
     */
    fun openWdxcDcNotify(callback: BleNotifyCallBack) {
        // Registration is allowed only after onServicesDiscovered has found all three
        // characteristics. onSucceed is then called at once, without waiting for the descriptor
        // chain in onDescriptorWrite.
        if (!isOpenCharacteristic) {
            bleConnectStateCallBack?.onConnectFail("WdxcDc channel startup failed errer code(001)")
            ToastUtils.showShort("WdxcDc channel startup failed errer code(001)")
            return
        }else{
            wdxcDcNotifyCallBack = callback
            callback.onSucceed()
        }

    }
    /**
     * Same gate and immediate onSucceed as openWdxcDcNotify, for the Ftc channel.
     */
    fun openWdxcFtcNotify(callback: BleNotifyCallBack) {
        if (!isOpenCharacteristic) {
            ToastUtils.showShort("WdxcFtc channel startup failed errer code(001)")
            bleConnectStateCallBack?.onConnectFail("WdxcFtc channel startup failed errer code(001)")
            return
        } else {
            wdxcFtcNotifyCallBack = callback
            callback.onSucceed()
        }
    }
    /**
     * Same gate and immediate onSucceed as openWdxcDcNotify, for the Ftd channel.
     */
    fun openWdxcFtdNotify(callback: BleNotifyCallBack) {
        if (!isOpenCharacteristic) {
            ToastUtils.showShort("WdxcFtd channel startup failed errer code(001)")
            bleConnectStateCallBack?.onConnectFail("WdxcFtd channel startup failed errer code(001)")
            return
        }else{
            wdxcFtdNotifyCallBack = callback
            callback.onSucceed()
        }

    }

    /**
     * 通过通道的UUID值,判断使用哪个通道来发送数据
     */
    fun characteristicWrite(uuid: String, byteArray: ByteArray?, callback: BleWriteDataCallBack) {
        // Null data, or a call before the service and characteristics are found, returns silently
        // and calls neither write callback.
        byteArray ?: return
        if (!isOpenCharacteristic) return
        if (!isOpenService) return
        // The channel is chosen by a case-insensitive UUID match. The callback is stored per
        // channel so onCharacteristicWrite can report the asynchronous result, and a second write
        // on the same channel replaces the stored callback.
        when {
            uuid.lowercase(Locale.getDefault()) ==
                    wdxcDcUuid.lowercase(Locale.getDefault()) -> {
                wdxcDcDataCallBack = callback
                //设置数据内容
                wdxcDcCharacteristic!!.value = byteArray
                //往蓝牙模块写入数据
                val writeCharacteristic: Boolean =
                    mBluetoothGatt!!.writeCharacteristic(wdxcDcCharacteristic)
                // false means the write was not started, so no onCharacteristicWrite follows for
                // it and the failure is reported here instead.
                if (!writeCharacteristic) {
                    callback.onWriteFail()
                    KLog.e("WdxcDc Data transmission failure error code(1003)")
                }
            }

            uuid.lowercase(Locale.getDefault()) ==
                    wdxcFtcUuid.lowercase(Locale.getDefault()) -> {
                wdxcFtcCharacteristic!!.value = byteArray
                wdxcFtcDataCallBack = callback
                //往蓝牙模块写入数据
                val writeCharacteristic: Boolean =
                    mBluetoothGatt!!.writeCharacteristic(wdxcFtcCharacteristic)
                if (!writeCharacteristic) {
                    callback.onWriteFail()
                    KLog.e("WdxcFtc Data transmission failure error code(1003)")
                }
            }
            uuid.lowercase(Locale.getDefault()) ==
                    wdxcFtdUuid.lowercase(Locale.getDefault()) -> {
                wdxcFtdCharacteristic!!.value = byteArray
                wdxcFtdDataCallBack = callback
                //往蓝牙模块写入数据
                val writeCharacteristic: Boolean =
                    mBluetoothGatt!!.writeCharacteristic(wdxcFtdCharacteristic)
                if (!writeCharacteristic) {
                    callback.onWriteFail()
                    KLog.e("WdxcFtd Data transmission failure error code(1003)")
                }
            }

            else -> {
                // An unknown UUID is reported through the connection callback only; the write
                // callback passed in is never called.
                ToastUtils.showShort("Illegal channels errer code(1002)")
                bleConnectStateCallBack?.onConnectFail("Illegal channels errer code(1002)")
            }
        }

    }

    /**
     * 写入数据 回调
     */
    override fun onCharacteristicWrite(
        gatt: BluetoothGatt?,
        characteristic: BluetoothGattCharacteristic?,
        status: Int,
    ) {
        super.onCharacteristicWrite(gatt, characteristic, status)
        // The characteristic is compared with == against the objects stored by
        // onServicesDiscovered, and one that matches none of the three is ignored.
        when (characteristic) {
            wdxcDcCharacteristic -> {
                if (status == BluetoothGatt.GATT_SUCCESS) {
                    wdxcDcDataCallBack?.onWriteSuccess()
                } else {
                    wdxcDcDataCallBack?.onWriteFail()
                }
            }
            wdxcFtcCharacteristic -> {
                if (status == BluetoothGatt.GATT_SUCCESS) {
                    wdxcFtcDataCallBack?.onWriteSuccess()
                } else {
                    wdxcFtcDataCallBack?.onWriteFail()
                }
            }
            wdxcFtdCharacteristic -> {
                if (status == BluetoothGatt.GATT_SUCCESS) {
                    wdxcFtdDataCallBack?.onWriteSuccess()
                } else {
                    wdxcFtdDataCallBack?.onWriteFail()
                }
            }
        }
    }

    /**
     * 连接状态机回调
     */
    override fun onConnectionStateChange(gatt: BluetoothGatt?, status: Int, newState: Int) {
        super.onConnectionStateChange(gatt, status, newState)
        // Any non-success status goes to the else branch, whatever newState is.
        if (status == BluetoothGatt.GATT_SUCCESS) {
            when (newState) {
                // 1、连接断开的情况
                BluetoothProfile.STATE_DISCONNECTED -> {
                    // isOpenService and isOpenCharacteristic are not reset here, so
                    // characteristicWrite and the open*Notify methods still pass their gates until
                    // discovery runs again.
                    isOpenWdxcFtcWriteDescriptor = false
                    isOpenWdxcFtdWriteDescriptor = false
                    isOpenWdxcDcWriteDescriptor = false
                    bleConnectStateCallBack?.onDisconnected()
                }
                // 2、正在连接的情况
                BluetoothProfile.STATE_CONNECTING -> {
                    bleConnectStateCallBack?.onConnectIng()
                }
                // 3、连接成功的情况
                BluetoothProfile.STATE_CONNECTED -> {
                    // Discovery starts as soon as the link is up, and its result arrives in
                    // onServicesDiscovered.
                    isConnect = true
                    bleConnectStateCallBack?.onConnected()
                    mBluetoothGatt?.discoverServices()
                }
                // 4、正在断开中的情况
                BluetoothProfile.STATE_DISCONNECTING -> {
                    bleConnectStateCallBack?.onDisconnecting()
                }
                else -> {
                    // Reached only for a newState outside the four profile states.
                    isOpenService = false
                    isOpenCharacteristic = false
                    isConnect = false
                }
            }
        } else {
            // disconnectBlue closes the client and clears isConnect before reConnect, so
            // connectDevice skips its cleanup and opens a fresh client. Status 133 is the only
            // status retried; any other status ends with the connection closed and no listener
            // told.
            this.disconnectBlue()
            if (status == 133) {
                reConnect()
            }
        }
    }

    /**
     * 发现服务
     */
    @SuppressLint("MissingPermission")
    override fun onServicesDiscovered(gatt: BluetoothGatt?, status: Int) {
        super.onServicesDiscovered(gatt, status)
        // A failed discovery returns without reporting anything to the listeners.
        if (status == BluetoothGatt.GATT_SUCCESS) {
            // The lookups and the first descriptor write run in a GlobalScope coroutine, off the
            // thread that delivered this callback.
            GlobalScope.launch {
                dfuService = mBluetoothGatt?.getService(UUID.fromString(DFU_SERVICE_UUID))
                if (dfuService != null) {
                    wdxcDcCharacteristic = dfuService!!.getCharacteristic(UUID.fromString(
                        wdxcDcUuid))
                    wdxcFtcCharacteristic = dfuService!!.getCharacteristic(UUID.fromString(
                        wdxcFtcUuid))
                    wdxcFtdCharacteristic = dfuService!!.getCharacteristic(UUID.fromString(
                        wdxcFtdUuid))
                }

                if (dfuService != null) {
                    isOpenService = true
                }

                // True only when all three characteristics exist. This flag gates writes, notify
                // registration and the dispatch in onCharacteristicChanged.
                if (wdxcDcCharacteristic != null
                    && wdxcFtcCharacteristic != null
                    && wdxcFtdCharacteristic != null
                ) {
                    isOpenCharacteristic = true
                }
                if (isOpenService && isOpenCharacteristic) {
                    // 1、开启针对特征值的监听信息
                    // 2、设置启用特征通知，这里经过描述符来写入蓝牙模块，使能接收特征数据
                    // 这里必须设置descriptor才能实现数据交互,否则无法获取数据
                    val isEnableDcNotify: Boolean = mBluetoothGatt!!.setCharacteristicNotification(
                        wdxcDcCharacteristic,
                        true
                    )

                    //获取蓝牙模块对应数据特征值
                    if (isEnableDcNotify) {
                        //获取通知描述符
                        val descriptor: BluetoothGattDescriptor =
                            wdxcDcCharacteristic!!.getDescriptor(
                                UUID.fromString(DESCRIPTOR_UUID)
                            )
                        //设置通知
                        descriptor.value = BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE
                        //向蓝牙模块写数据
                        mBluetoothGatt!!.writeDescriptor(descriptor)
                    }
                    // Ftc and Ftd only get local notification routing here. Their descriptors are
                    // written later, one at a time, from onDescriptorWrite after the Dc write
                    // completes.
                    val isEnableFtcNotify: Boolean = mBluetoothGatt!!.setCharacteristicNotification(
                        wdxcFtcCharacteristic,
                        true
                    )
                    val isEnableFtdNotify: Boolean = mBluetoothGatt!!.setCharacteristicNotification(
                        wdxcFtdCharacteristic,
                        true
                    )
                    if (!isEnableDcNotify || !isEnableFtcNotify || !isEnableFtdNotify) {
                        bleConnectStateCallBack?.onConnectFail("Channel startup failed errer code(006)")
                    }
                } else {
                    // No descriptor is written on this path, so onConnectReady never fires for
                    // this connection.
                    bleConnectStateCallBack?.onConnectFail("Channel startup failed errer code(005)")
                }
            }
        }
    }

    /**
     * 描述符写入回调,依次开启各通道的通知
     */
    override fun onDescriptorWrite(
        gatt: BluetoothGatt?,
        descriptor: BluetoothGattDescriptor?,
        status: Int,
    ) {
        super.onDescriptorWrite(gatt, descriptor, status)
        if (status == BluetoothGatt.GATT_SUCCESS) {
            // Descriptor writes are chained because only one GATT operation may be pending at a
            // time. Each successful write enables the next channel: Dc, then Ftc, then Ftd. If any
            // write reports a non-success status, the chain stops and onConnectReady is never
            // called.
            val uuid: String = descriptor!!.characteristic!!.uuid.toString().lowercase(Locale.getDefault())
            // The match uses the UUID of the characteristic that owns the descriptor, so each
            // completed write decides which descriptor is written next.
            when (uuid) {
                wdxcDcUuid.lowercase(Locale.getDefault()) -> {
                    isOpenWdxcDcWriteDescriptor = true
                    //获取通知描述符
                    val nextDescriptor: BluetoothGattDescriptor = wdxcFtcCharacteristic!!.getDescriptor(
                        UUID.fromString(DESCRIPTOR_UUID)
                    )
                    //设置通知
                    nextDescriptor.value = BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE
                    //向蓝牙模块写数据
                    mBluetoothGatt!!.writeDescriptor(nextDescriptor)
                }
                wdxcFtcUuid.lowercase(Locale.getDefault()) -> {
                    isOpenWdxcFtcWriteDescriptor = true
                    //获取通知描述符
                    val nextDescriptor: BluetoothGattDescriptor = wdxcFtdCharacteristic!!.getDescriptor(
                        UUID.fromString(DESCRIPTOR_UUID)
                    )
                    //设置通知
                    nextDescriptor.value = BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE
                    //向蓝牙模块写数据
                    mBluetoothGatt!!.writeDescriptor(nextDescriptor)
                }
                wdxcFtdUuid.lowercase(Locale.getDefault()) -> {
                    isOpenWdxcFtdWriteDescriptor = true
                }
                DESCRIPTOR_UUID.lowercase(Locale.getDefault()) -> {
                    isOpenWdxcDcWriteDescriptor = true
                }
                else -> {
                    // Unmatched UUIDs are only logged, and the readiness check below still runs.
                    KLog.d(descriptor.characteristic!!.uuid.toString().lowercase(Locale.getDefault()))
                }
            }
            // onConnectReady fires only after all three notification descriptors are written. The
            // flags are cleared on STATE_DISCONNECTED, so each new connection has to complete the
            // whole chain again.
            if (isOpenWdxcDcWriteDescriptor && isOpenWdxcFtcWriteDescriptor && isOpenWdxcFtdWriteDescriptor) {
                bleConnectStateCallBack?.onConnectReady()
            }
        }
    }

    /**
     * 数据接收通知
     */
    override fun onCharacteristicChanged(
        gatt: BluetoothGatt?,
        characteristic: BluetoothGattCharacteristic?
    ) {
        // The log line is written before the readiness check, so data from any characteristic is
        // logged even when it is not dispatched.
        KLog.d("notify 返回数据 通道是 ----${characteristic?.uuid} --->>>> ${HexString.byteArrayToHexString(characteristic?.value)}")
        //判断开关状态
        super.onCharacteristicChanged(gatt, characteristic)
        // When this is false, every registered notify listener and the connection callback get
        // error 002 and the data is dropped.
        if (isOpenCharacteristic) {
            // The characteristic's current value goes to the listener of the matching channel; a
            // characteristic that matches none of the three is ignored.
            when (characteristic) {
                wdxcDcCharacteristic -> {
                    wdxcDcNotifyCallBack?.onData(characteristic?.value)
                }
                wdxcFtcCharacteristic -> {
                    wdxcFtcNotifyCallBack?.onData(characteristic?.value)
                }
                wdxcFtdCharacteristic -> {
                    wdxcFtdNotifyCallBack?.onData(characteristic?.value)
                }
            }
        } else {
            wdxcDcNotifyCallBack?.onFial("WdxcDc channel startup failed errer code(002)")
            wdxcFtcNotifyCallBack?.onFial("WdxcFtc channel startup failed errer code(002)")
            wdxcFtdNotifyCallBack?.onFial("WdxcFtd channel startup failed errer code(002)")
            bleConnectStateCallBack?.onConnectFail("WdxcDc WdxcFtc WdxcFtd channel startup failed errer code(002)")
        }
    }





}
