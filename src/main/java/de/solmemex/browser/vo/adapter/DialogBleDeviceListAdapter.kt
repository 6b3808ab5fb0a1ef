/*
 * Feeds scan results from the Nordic BLE scanner into a recycler list. Each row is created with
 * the shared click callback, info callback and API service, then bound to the scan result at its
 * position. The constants give the bind status codes that a row compares a server lookup against.
 */
package de.solmemex.browser.vo.adapter

import android.bluetooth.BluetoothDevice
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.vo.data.DeviceNameInfo
import com.vo.http.WebApiService

import de.solmemex.browser.databinding.ItemBleDeviceListBinding

import no.nordicsemi.android.support.v18.scanner.ScanResult

class DialogBleDeviceListAdapter(
    val apiService: WebApiService,
    val itemClick: ((BluetoothDevice) -> Unit),
    val itemDeviceInfo: ((DeviceNameInfo) -> Unit)
) :
    ListAdapter<ScanResult, RecyclerView.ViewHolder>(
        BleDeviceDiffCallBack()
    ) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = ItemBleDeviceListBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
        return DialogBleDeviceListViewHolder(binding, itemDeviceInfo, itemClick, apiService)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only ever creates this holder type.
        val viewHolder = holder as DialogBleDeviceListViewHolder
        viewHolder.bind(getItem(position))
    }
}

const val BIND_DEVICE_STATE_UNBOUND = 1 //未绑定
const val BIND_DEVICE_STATE_BOUND = 2   //当前用户绑定
const val BIND_DEVICE_STATE_OTHER_BOUND = 3 //其他用户绑定
