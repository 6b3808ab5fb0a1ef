package com.zaltafen.smoke.vo_ble20210525.ble.production

import android.bluetooth.BluetoothGattCharacteristic

import java.util.UUID

/**
 * 16-bit ids placed on the Bluetooth base UUID; only the first group differs.
 */
val OLD_MODE_CHAR_3A37: UUID = UUID.fromString("00003a37-0000-1000-8000-00805f9b34fb")
val OLD_MODE_CHAR_3A38: UUID = UUID.fromString("00003a38-0000-1000-8000-00805f9b34fb")
val OLD_MODE_CHAR_3A39: UUID = UUID.fromString("00003a39-0000-1000-8000-00805f9b34fb")
val OLD_MODE_CHAR_2A29: UUID = UUID.fromString("00002a29-0000-1000-8000-00805f9b34fb")

/**
 * Null until set from a connected device.
 */
var readOrWrite3A37: BluetoothGattCharacteristic? = null
var readOrWrite3A38: BluetoothGattCharacteristic? = null
var readOrWrite3A39: BluetoothGattCharacteristic? = null
var readOrWrite2A29: BluetoothGattCharacteristic? = null
