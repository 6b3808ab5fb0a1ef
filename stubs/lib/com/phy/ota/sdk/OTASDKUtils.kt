// Stand-in for the PHY OTA SDK (a device maker's library that cannot be had here): sends a
// firmware file to a device over plain android.bluetooth. It connects to the address, discovers
// the services, picks the first characteristic (in service, then characteristic order) that has
// the WRITE or WRITE_NO_RESPONSE property, writes the file to it in 20-byte chunks, each one
// after the previous one is answered in onCharacteristicWrite (with a response when the
// characteristic allows it), then disconnects. The vendor's own OTA protocol is not spoken.
package com.phy.ota.sdk

import android.annotation.SuppressLint
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCallback
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothManager
import android.bluetooth.BluetoothProfile
import android.content.Context
import android.os.Build
import android.os.Handler
import android.os.Looper
import com.phy.ota.sdk.firware.UpdateFirewareCallBack
import java.io.File
import java.util.Locale

/**
 * Every callback is delivered on the main thread, and the GATT events are handled there too, one
 * at a time. An instance runs one update at a time: a new updateFirware call drops the previous one.
 */
@SuppressLint("MissingPermission")
class OTASDKUtils(context: Context, private val callBack: UpdateFirewareCallBack) {

    private val context: Context = context.applicationContext ?: context
    private val handler = Handler(Looper.getMainLooper())

    private var gatt: BluetoothGatt? = null
    private var target: BluetoothGattCharacteristic? = null
    private var firmware = ByteArray(0)
    private var offset = 0
    private var chunkEnd = 0
    private var lastPercent = -1
    private var finished = true

    fun updateFirware(address: String, filePath: String) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            handler.post { updateFirware(address, filePath) }
            return
        }
        release()
        finished = false
        target = null
        offset = 0
        chunkEnd = 0
        lastPercent = -1
        firmware = readFirmware(filePath) ?: return fail(ERROR_FILE)

        val mac = address.uppercase(Locale.ROOT)
        val adapter = (context.getSystemService(Context.BLUETOOTH_SERVICE) as? BluetoothManager)?.adapter
        if (adapter == null || !BluetoothAdapter.checkBluetoothAddress(mac)) return fail(ERROR_CONNECT)
        gatt = try {
            val device = adapter.getRemoteDevice(mac)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                device.connectGatt(context, false, gattCallback, BluetoothDevice.TRANSPORT_LE)
            } else {
                device.connectGatt(context, false, gattCallback)
            }
        } catch (e: SecurityException) {
            null
        }
        if (gatt == null) fail(ERROR_CONNECT)
    }

    private val gattCallback = object : BluetoothGattCallback() {
        override fun onConnectionStateChange(gatt: BluetoothGatt, status: Int, newState: Int) {
            handler.post { onConnectionChanged(gatt, status, newState) }
        }

        override fun onServicesDiscovered(gatt: BluetoothGatt, status: Int) {
            handler.post { onServices(gatt, status) }
        }

        override fun onCharacteristicWrite(
            gatt: BluetoothGatt,
            characteristic: BluetoothGattCharacteristic,
            status: Int
        ) {
            handler.post { onWritten(gatt, status) }
        }
    }

    private fun onConnectionChanged(gatt: BluetoothGatt, status: Int, newState: Int) {
        if (finished || gatt !== this.gatt) return
        if (status == BluetoothGatt.GATT_SUCCESS && newState == BluetoothProfile.STATE_CONNECTED) {
            if (!gatt.discoverServices()) fail(ERROR_CONNECT)
        } else if (status != BluetoothGatt.GATT_SUCCESS || newState == BluetoothProfile.STATE_DISCONNECTED) {
            // A link lost once writing has begun is a failed write, before that a failed connect.
            fail(if (target == null) ERROR_CONNECT else ERROR_WRITE)
        }
    }

    private fun onServices(gatt: BluetoothGatt, status: Int) {
        if (finished || gatt !== this.gatt) return
        if (status != BluetoothGatt.GATT_SUCCESS) return fail(ERROR_CONNECT)
        val writable = BluetoothGattCharacteristic.PROPERTY_WRITE or
            BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE
        val characteristic = gatt.services.orEmpty()
            .flatMap { it.characteristics.orEmpty() }
            .firstOrNull { it.properties and writable != 0 }
            ?: return fail(ERROR_NO_WRITABLE_CHARACTERISTIC)
        characteristic.writeType =
            if (characteristic.properties and BluetoothGattCharacteristic.PROPERTY_WRITE != 0) {
                BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT
            } else {
                BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE
            }
        target = characteristic
        writeNext(gatt)
    }

    /**
     * Uses the write call that every API level has; it is deprecated from API 33 on but still works.
     */
    @Suppress("DEPRECATION")
    private fun writeNext(gatt: BluetoothGatt) {
        val characteristic = target ?: return fail(ERROR_WRITE)
        chunkEnd = minOf(offset + CHUNK_SIZE, firmware.size)
        characteristic.value = firmware.copyOfRange(offset, chunkEnd)
        val started = try {
            gatt.writeCharacteristic(characteristic)
        } catch (e: SecurityException) {
            false
        }
        if (!started) fail(ERROR_WRITE)
    }

    private fun onWritten(gatt: BluetoothGatt, status: Int) {
        if (finished || gatt !== this.gatt || target == null) return
        if (status != BluetoothGatt.GATT_SUCCESS) return fail(ERROR_WRITE)
        offset = chunkEnd
        reportProgress()
        if (offset < firmware.size) {
            writeNext(gatt)
        } else {
            finished = true
            release()
            callBack.onUpdateComplete()
        }
    }

    /**
     * Reports each time a new whole percent is reached, so a large file does not flood the caller.
     */
    private fun reportProgress() {
        val percent = offset * 100f / firmware.size
        if (percent.toInt() != lastPercent) {
            lastPercent = percent.toInt()
            callBack.onProcess(percent)
        }
    }

    private fun fail(code: Int) {
        if (finished) return
        finished = true
        release()
        handler.post { callBack.onError(code) }
    }

    private fun release() {
        val old = gatt ?: return
        gatt = null
        try {
            old.disconnect()
            old.close()
        } catch (e: SecurityException) {
            // Without the connect permission there is no link to close either.
        }
    }

    private fun readFirmware(filePath: String): ByteArray? {
        val file = File(filePath)
        if (!file.isFile) return null
        val bytes = try {
            file.readBytes()
        } catch (e: Exception) {
            return null
        }
        return bytes.takeIf { it.isNotEmpty() }
    }

    companion object {
        /** Bytes per write: the payload of one write at the default ATT MTU of 23. */
        const val CHUNK_SIZE = 20

        /** The firmware file is missing, unreadable or empty. */
        const val ERROR_FILE = 1

        /** No Bluetooth, a bad address, or the device could not be connected or explored. */
        const val ERROR_CONNECT = 2

        /** The device has no characteristic that can be written. */
        const val ERROR_NO_WRITABLE_CHARACTERISTIC = 3

        /** A write was refused or failed, or the link was lost while writing. */
        const val ERROR_WRITE = 4
    }
}
