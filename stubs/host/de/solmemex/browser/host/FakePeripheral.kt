// Stands in for a BLE peripheral (advertising, GATT server) on Robolectric's Bluetooth shadows.
package de.solmemex.browser.host

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCallback
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothGattService
import android.bluetooth.le.ScanSettings
import android.bluetooth.le.ScanRecord
import android.bluetooth.le.ScanResult
import android.os.Handler
import android.os.Looper
import java.util.UUID
import org.robolectric.Shadows.shadowOf

/**
 * A peripheral with [address] and [name] (null: unnamed) offering [services]: service UUID to
 * (characteristic UUID to BluetoothGattCharacteristic.PROPERTY_* bits). [advertise] shows it to the
 * running and later scans; a connectGatt to its address is accepted and services are discovered;
 * each write is kept in [written]; a read answers the characteristic's value (the last written or
 * set by [setValue]); [notify] sends a notification, [disconnect] drops the link. Callbacks reach
 * the app on the main looper, as Android delivers them on a binder thread.
 */
class FakePeripheral(
    val address: String,
    val name: String?,
    private val services: Map<UUID, Map<UUID, Int>>,
    rssi: Int = -50
) {
    val device: BluetoothDevice = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address)
    val written = mutableMapOf<UUID, MutableList<ByteArray>>()
    var gatt: BluetoothGatt? = null
        private set
    var rssi = rssi
        set(value) { field = value; gatt?.let { shadowOf(it).setRssi(value) } }
    private val values = mutableMapOf<UUID, ByteArray>()
    private val main = Handler(Looper.getMainLooper())

    /** false: a connection attempt fails with status 133 (GATT_ERROR). */
    var connectable = true

    init {
        shadowOf(device).setName(name)
        shadowOf(device).setGattConnectionInterceptor { accept(it) }
    }

    /** Advertises once: running scans receive it, scans started later find it. */
    fun advertise() {
        val scanner = BluetoothAdapter.getDefaultAdapter().bluetoothLeScanner ?: return
        val result = ScanResult(device, ScanRecord.parseFromBytes(advertisement()), rssi, System.nanoTime())
        shadowOf(scanner).addScanResult(result)
        shadowOf(scanner).scanCallbacks.toList()
            .forEach { it.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result) }
    }

    fun setValue(uuid: UUID, bytes: ByteArray) {
        values[uuid] = bytes
        characteristic(uuid)?.value = bytes
    }

    fun notify(uuid: UUID, bytes: ByteArray) {
        val g = gatt ?: return
        val c = characteristic(uuid) ?: return
        c.value = bytes
        shadowOf(g).gattCallback.onCharacteristicChanged(g, c, bytes)
    }

    fun disconnect() {
        gatt?.let { shadowOf(it).notifyDisconnection(address) }
    }

    private fun characteristic(uuid: UUID): BluetoothGattCharacteristic? =
        gatt?.services?.firstNotNullOfOrNull { it.getCharacteristic(uuid) }

    // Flags, then the complete local name, then the services' 128-bit UUIDs (AD types 0x01, 0x09, 0x07).
    private fun advertisement(): ByteArray {
        val n = name?.toByteArray() ?: ByteArray(0)
        val head = byteArrayOf(2, 0x01, 0x06)
        val ids = services.keys.fold(ByteArray(0)) { a, u ->
            a + java.nio.ByteBuffer.allocate(16).order(java.nio.ByteOrder.LITTLE_ENDIAN)
                .putLong(u.leastSignificantBits).putLong(u.mostSignificantBits).array()
        }
        val uuids = if (ids.isEmpty()) ids else byteArrayOf((ids.size + 1).toByte(), 0x07) + ids
        return (if (name == null) head else head + byteArrayOf((n.size + 1).toByte(), 0x09) + n) + uuids
    }

    private fun accept(g: BluetoothGatt) {
        val shadow = shadowOf(g)
        shadow.setGattCallback(Relay(shadow.gattCallback))
        for ((serviceUuid, chars) in services) {
            val service = BluetoothGattService(serviceUuid, BluetoothGattService.SERVICE_TYPE_PRIMARY)
            for ((uuid, properties) in chars) {
                val c = BluetoothGattCharacteristic(uuid, properties, 0x11)
                values[uuid]?.let { c.value = it }
                if (properties and (0x10 or 0x20) != 0) c.addDescriptor(
                    BluetoothGattDescriptor(CCCD, BluetoothGattDescriptor.PERMISSION_READ or BluetoothGattDescriptor.PERMISSION_WRITE)
                )
                service.addCharacteristic(c)
                shadow.allowCharacteristicNotification(c)
            }
            shadow.addDiscoverableService(service)
        }
        shadow.setRssi(rssi)
        gatt = g
        main.post {
            if (connectable) shadow.notifyConnection(address)
            else shadow.gattCallback.onConnectionStateChange(g, 133, BluetoothGatt.STATE_DISCONNECTED)
        }
    }

    /** Keeps the writes and hands every callback on to the app's on the main looper. */
    private inner class Relay(val app: BluetoothGattCallback) : BluetoothGattCallback() {
        override fun onConnectionStateChange(g: BluetoothGatt, status: Int, state: Int) {
            main.post { app.onConnectionStateChange(g, status, state) }
        }
        override fun onServicesDiscovered(g: BluetoothGatt, status: Int) {
            main.post { app.onServicesDiscovered(g, status) }
        }
        override fun onCharacteristicWrite(g: BluetoothGatt, c: BluetoothGattCharacteristic, status: Int) {
            written.getOrPut(c.uuid) { mutableListOf() } += c.value.copyOf()
            values[c.uuid] = c.value.copyOf()
            main.post { app.onCharacteristicWrite(g, c, status) }
        }
        override fun onCharacteristicRead(g: BluetoothGatt, c: BluetoothGattCharacteristic, value: ByteArray, status: Int) {
            main.post { app.onCharacteristicRead(g, c, value, status) }
        }
        override fun onCharacteristicChanged(g: BluetoothGatt, c: BluetoothGattCharacteristic, value: ByteArray) {
            main.post { app.onCharacteristicChanged(g, c, value) }
        }
        override fun onDescriptorWrite(g: BluetoothGatt, d: BluetoothGattDescriptor, status: Int) {
            main.post { app.onDescriptorWrite(g, d, status) }
        }
        override fun onDescriptorRead(g: BluetoothGatt, d: BluetoothGattDescriptor, status: Int, value: ByteArray) {
            main.post { app.onDescriptorRead(g, d, status, value) }
        }
        override fun onReadRemoteRssi(g: BluetoothGatt, rssi: Int, status: Int) {
            main.post { app.onReadRemoteRssi(g, rssi, status) }
        }
        override fun onMtuChanged(g: BluetoothGatt, mtu: Int, status: Int) {
            main.post { app.onMtuChanged(g, mtu, status) }
        }
    }

    companion object {
        val CCCD: UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb")
    }
}
