/*
 * Pairs a received data payload with the device that sent it.
 */
package com.zaltafen.smoke.vo_ble20210525.ble.scan_device

import android.bluetooth.BluetoothDevice

import no.nordicsemi.android.ble.data.Data

data class BluetoothCharWrapper(
    val device: BluetoothDevice,
    val data: Data
)
