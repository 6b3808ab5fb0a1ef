package com.vo.wax_ota_sdk.waxota

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.content.Context
import com.vo.wax_ota_sdk.waxota.ble.BleConnectStateCallBack
import com.vo.wax_ota_sdk.waxota.ble.BleNotifyCallBack
import com.vo.wax_ota_sdk.waxota.ble.BleWriteDataCallBack
import com.vo.wax_ota_sdk.waxota.ble.SingBluetooth
import com.vo.wax_ota_sdk.waxota.ble.wdxcFtdUuid
import com.vo.wax_ota_sdk.waxota.utils.Utils
import java.io.File
import java.util.concurrent.CountDownLatch
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.concurrent.thread

/**
 * Sends a firmware file over the WDX channels of [SingBluetooth].
 *
 * Protocol: connect to the address; wait for onConnectReady (service FEF6 found and the Dc, Ftc
 * and Ftd notifications enabled); register the three notify callbacks; then write the file to
 * the Ftd characteristic in 20-byte chunks (SingBluetooth never changes the MTU), each chunk only
 * after the previous write succeeded, calling mProgressCallback(sent, total) after each. No
 * start/size message is sent on Dc or Ftc: SingBluetooth gives no format for one. When the last
 * chunk is confirmed the link is closed. Any failure (connect, channel, write, write or connect
 * timeout, disconnect) calls wxListener once and closes the link.
 */
class OtaHandler {
    var mProgressCallback: ((Float, Float) -> Unit)? = null

    private var mFilePath: String? = null
    @Volatile private var ble: SingBluetooth? = null
    private var wxListener: () -> Unit = {}
    private val stopped = AtomicBoolean(false)
    private val ready = CountDownLatch(1)
    private val results = LinkedBlockingQueue<Boolean>()

    fun setMFilePath(path: String) {
        mFilePath = path
    }

    fun init(address: String, context: Context, wxListener: () -> Unit): Boolean {
        val data = mFilePath?.let { runCatching { File(it).readBytes() }.getOrNull() }
        if (data == null || data.isEmpty()) return false
        val manager = context.getSystemService(Context.BLUETOOTH_SERVICE) as? BluetoothManager
        if (manager?.adapter == null || !BluetoothAdapter.checkBluetoothAddress(address)) return false
        this.wxListener = wxListener
        Utils.init(context)
        val bluetooth = SingBluetooth()
        ble = bluetooth
        try {
            bluetooth.connectDevice(address, connectBack)
        } catch (e: SecurityException) {
            stopped.set(true)
            disconnect()
            return false
        }
        thread(isDaemon = true, name = "wax-ota") { send(data) }
        return true
    }

    fun abort() {
        stopped.set(true)
        ready.countDown()
        results.offer(false)
        disconnect()
    }

    private fun send(data: ByteArray) {
        if (!ready.await(CONNECT_TIMEOUT_S, TimeUnit.SECONDS)) return fail()
        var sent = 0
        while (sent < data.size) {
            if (stopped.get()) return
            val end = minOf(sent + CHUNK, data.size)
            val bluetooth = ble ?: return
            bluetooth.characteristicWrite(wdxcFtdUuid, data.copyOfRange(sent, end), writeBack)
            if (results.poll(WRITE_TIMEOUT_S, TimeUnit.SECONDS) != true) return fail()
            if (stopped.get()) return
            sent = end
            mProgressCallback?.invoke(sent.toFloat(), data.size.toFloat())
        }
        if (stopped.compareAndSet(false, true)) disconnect()
    }

    private fun fail() {
        if (!stopped.compareAndSet(false, true)) return
        ready.countDown()
        results.offer(false)
        disconnect()
        wxListener()
    }

    @Synchronized
    private fun disconnect() {
        ble?.disconnectBlue()
        ble = null
    }

    private val writeBack = object : BleWriteDataCallBack {
        override fun onWriteSuccess() { results.offer(true) }
        override fun onWriteFail() { results.offer(false) }
    }

    private val notifyBack = object : BleNotifyCallBack {
        override fun onData(data: ByteArray?) {}
        override fun onFial(e: String) = fail()
        override fun onSucceed() {}
    }

    private val connectBack = object : BleConnectStateCallBack {
        override fun onConnected() {}
        override fun onConnectIng() {}
        override fun onDisconnecting() {}
        override fun onDisconnected() = fail()
        override fun onConnectFail(e: String) = fail()
        override fun onConnectReady() {
            val bluetooth = ble ?: return
            bluetooth.openWdxcDcNotify(notifyBack)
            bluetooth.openWdxcFtcNotify(notifyBack)
            bluetooth.openWdxcFtdNotify(notifyBack)
            ready.countDown()
        }
    }

    private companion object {
        const val CHUNK = 20
        const val CONNECT_TIMEOUT_S = 30L
        const val WRITE_TIMEOUT_S = 5L
    }
}
