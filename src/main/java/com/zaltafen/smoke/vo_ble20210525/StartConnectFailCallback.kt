/*
 * Logs the failure reason, then resumes a suspended connect attempt with false when the BLE
 * connect request fails.
 */
package com.zaltafen.smoke.vo_ble20210525

import android.bluetooth.BluetoothDevice

import com.zaltafen.smoke.common.utils.KLog

import kotlin.coroutines.resume

import kotlinx.coroutines.CancellableContinuation

import no.nordicsemi.android.ble.callback.FailCallback

internal class StartConnectFailCallback(private val continuation: CancellableContinuation<Boolean>) :
    FailCallback {
    override fun onRequestFailed(device: BluetoothDevice, reason: Int) {
        KLog.d("&&&&&", reason.toString())
        continuation.resume(false)
    }

}
