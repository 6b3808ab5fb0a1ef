/*
 * Mutable holder for the scan results and a LiveData of the connected BluetoothDevice. The
 * LiveData is nullable but defaults to a fresh instance.
 */
package com.vo.data.ble

import android.bluetooth.BluetoothDevice

import androidx.lifecycle.MutableLiveData

import no.nordicsemi.android.support.v18.scanner.ScanResult

data class BleDeviceData(
    var deviceList: List<ScanResult> = ArrayList(),
    var connectDevice: MutableLiveData<BluetoothDevice>? = MutableLiveData()
)
