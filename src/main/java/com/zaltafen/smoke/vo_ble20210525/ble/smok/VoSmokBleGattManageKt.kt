package com.zaltafen.smoke.vo_ble20210525.ble.smok

import android.bluetooth.BluetoothGattCharacteristic
import java.util.UUID

// 读的特征
var readOrWriteChar:BluetoothGattCharacteristic?=null

/**
 * Shared top-level state, null until assigned.
 */
var writeChar:BluetoothGattCharacteristic?=null

var readChar:BluetoothGattCharacteristic?=null

var readVersionChar:BluetoothGattCharacteristic?=null

var writeModeChar:BluetoothGattCharacteristic?=null

var writePreheatChar:BluetoothGattCharacteristic?=null

/**
 * These use the Bluetooth base UUID with 16-bit ids 0x5800, 0x5801 and 0x5802.
 */
val READ_OR_WRITE_CHAR:UUID = UUID.fromString("00005800-0000-1000-8000-00805f9b34fb")

val READ_CHAR:UUID = UUID.fromString("00005801-0000-1000-8000-00805f9b34fb")

val WRITE_CHAR:UUID = UUID.fromString("00005802-0000-1000-8000-00805f9b34fb")

val OLD_WRITE_MODE_CHAR:UUID = UUID.fromString("00002a2c-0000-1000-8000-00805f9b34fb")

val OLD_WRITE_PREHEAT_CHAR:UUID = UUID.fromString("00002a2d-0000-1000-8000-00805f9b34fb")
// 读版本
val OLD_WRITE_VERSIONS_CHAR:UUID = UUID.fromString("00002a29-0000-1000-8000-00805f9b34fb")
