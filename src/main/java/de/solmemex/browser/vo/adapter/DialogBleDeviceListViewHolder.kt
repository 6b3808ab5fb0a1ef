/*
 * Binds one scanned BLE device to a list row and fills in details from the server. The row first
 * shows the scanned name, and its connect button hands the device to the click callback. A
 * coroutine started with launcher on the global scope looks the device up by address and name.
 * Data from that lookup goes to the info callback on the main thread, and the name and icon change
 * only if the row was not rebound meanwhile.
 */
package de.solmemex.browser.vo.adapter

import android.bluetooth.BluetoothDevice

import androidx.recyclerview.widget.RecyclerView

import com.vo.data.DeviceNameInfo
import com.vo.http.WebApiService
import com.zaltafen.smoke.devkit.utils.exception_utils.launcher

import de.solmemex.browser.R
import de.solmemex.browser.databinding.ItemBleDeviceListBinding

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import no.nordicsemi.android.support.v18.scanner.ScanResult

class DialogBleDeviceListViewHolder(
    val binding: ItemBleDeviceListBinding,
    val itemDeviceInfo: ((DeviceNameInfo) -> Unit),
    val itemClick: ((BluetoothDevice) -> Unit),
    val apiService: WebApiService
) :
    RecyclerView.ViewHolder(binding.root) {

    // The device this row shows now; a lookup for a device bound before it changes no view
    private var boundItem: ScanResult? = null

    /**
     * Shows the scanned name at once, with no end icon. The name and end icon change only if the
     * lookup by address and name returns data while the row still shows that device.
     */
    fun bind(item: ScanResult) {
        boundItem = item
        binding.tvDeviceName.text = item.device.name
        // A recycled row may still carry the previous device's icon.
        binding.tvDeviceName.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)

        binding.btConnect.setOnClickListener {
            itemClick.invoke(item.device)
        }
        GlobalScope.launcher {
            val deviceNameInfo = getFindByDeviceNumber(
                item.device.address,
                item.device.name ?: ""
            )
            if (deviceNameInfo != null) {
                launch(Dispatchers.Main) {
                    // This runs before the rebound check, so the callback gets every returned
                    // lookup, even for rows now showing another device.
                    itemDeviceInfo.invoke(deviceNameInfo)
                    if (boundItem !== item) return@launch
                    binding.tvDeviceName.text = deviceNameInfo.deviceName
                    // Status 2 shows connect_device and status 3 shows unconnect_device. Any other
                    // value, 1 included, clears the icon.
                    if (deviceNameInfo.deviceBindStatus == BIND_DEVICE_STATE_BOUND) {
                        binding.tvDeviceName.setCompoundDrawablesWithIntrinsicBounds(
                            0,
                            0,
                            R.mipmap.connect_device,
                            0
                        )
                    } else if (deviceNameInfo.deviceBindStatus == BIND_DEVICE_STATE_OTHER_BOUND) {
                        binding.tvDeviceName.setCompoundDrawablesWithIntrinsicBounds(
                            0,
                            0,
                            R.mipmap.unconnect_device,
                            0
                        )
                    } else {
                        binding.tvDeviceName.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                    }
                }
            }
        }
        binding.executePendingBindings()
    }

    suspend fun getFindByDeviceNumber(mac: String, type: String): DeviceNameInfo? {
        // A null data field makes bind leave the row unchanged.
        return apiService.findByDeviceNumber(mac, type).data
    }

}
