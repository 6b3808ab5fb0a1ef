@file:JvmName("BaseVoBleGattManageKt")

package com.zaltafen.smoke.vo_ble20210525.ble

import java.util.UUID

/**
 * These are Bluetooth SIG base-UUID forms of 0x180A (Device Information) and 0x180D (Heart Rate).
 */
val SERVICE_UUID: UUID = UUID.fromString("0000180a-0000-1000-8000-00805f9b34fb")
val SERVICE_UUID_180D: UUID = UUID.fromString("0000180d-0000-1000-8000-00805f9b34fb")
