/*
 * Forwards scan results into a channel that some other code reads. A result is kept only when the
 * device name starts with prefix, ignoring case, and its RSSI meets rssiLimit. Each send runs in
 * its own coroutine on Dispatchers.Default, so the scanner callback never blocks, but results may
 * arrive out of order.
 */
package com.zaltafen.smoke.vo_ble20210525.ble

import android.util.Log
import com.zaltafen.smoke.common.utils.KLog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch
import no.nordicsemi.android.support.v18.scanner.ScanCallback
import no.nordicsemi.android.support.v18.scanner.ScanResult

class SingleScanCallback(private val prefix:String, private val rssiLimit:Int) : ScanCallback() {

    /**
     * BUFFERED gives the channel's default capacity; once it is full, each launched send suspends
     * until a reader takes an item.
     */
    val channel = Channel<ScanResult>(Channel.BUFFERED)
    val scope = CoroutineScope(Dispatchers.Default)

    fun close() {
    }

    override fun onScanFailed(errorCode: Int) {
        super.onScanFailed(errorCode)
    }

    override fun onScanResult(callbackType: Int, result: ScanResult) {

        KLog.d( "****** scanr result  "+result.device.name+" "+result.rssi)
        super.onScanResult(callbackType, result)
        // Results whose device has no name are dropped.
        val name = result.device.name ?: return
        if (!name.startsWith(prefix, true)) {
            return
        }
        // A signal weaker than rssiLimit is dropped; the default limit 0 keeps every signal.
        if (rssiLimit != 0 && result.rssi < rssiLimit) return
        scope.launch {
            // Stops sending once the channel is closed for receiving.
            if (channel.isClosedForReceive) {
                return@launch
            }
            Log.d("****", "发送数据")
            channel.send(result)
        }
    }

    override fun onBatchScanResults(results: MutableList<ScanResult>) {
        super.onBatchScanResults(results)
    }
}
