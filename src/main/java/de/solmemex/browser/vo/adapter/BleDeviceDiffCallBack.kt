package de.solmemex.browser.vo.adapter

import androidx.recyclerview.widget.DiffUtil

import no.nordicsemi.android.support.v18.scanner.ScanResult

/**
 * A scan result is the same item while its device address is the same, and its contents are the
 * same while its rssi and device name are.
 */
class BleDeviceDiffCallBack : DiffUtil.ItemCallback<ScanResult>() {
    override fun areItemsTheSame(oldItem: ScanResult, newItem: ScanResult): Boolean {
        return oldItem.device.address == newItem.device.address
    }

    override fun areContentsTheSame(oldItem: ScanResult, newItem: ScanResult): Boolean {
        return oldItem.rssi == newItem.rssi && oldItem.device.name == newItem.device.name
    }
}
