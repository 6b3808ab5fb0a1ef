/*
 * Shows a dialog that lists BLE scan results for one device type and MAC, ordered by bind status,
 * and passes a chosen device to the page's bridge view model. onCreate reads the type and MAC back
 * from the arguments. onCreateView builds the adapter, dismisses the dialog on connection and
 * starts observing the scan list. Each time the adapter reports a device's info, the fragment
 * regroups the latest scan list. Destroying the view stops the scanner and clears stored user
 * info.
 */
package com.zaltafen.smoke.devkit.ui.device

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.vo.data.DeviceNameInfo
import com.vo.data.ble.BluetoothConnectStatus
import com.zaltafen.smoke.devkit.utils.exception_utils.launcher
import dagger.hilt.android.AndroidEntryPoint
import de.solmemex.browser.R
import de.solmemex.browser.databinding.DialogFragmentBleDeviceListBinding
import de.solmemex.browser.vo.VoBleJsBridgeViewModel
import de.solmemex.browser.vo.adapter.BIND_DEVICE_STATE_BOUND
import de.solmemex.browser.vo.adapter.BIND_DEVICE_STATE_OTHER_BOUND
import de.solmemex.browser.vo.adapter.DialogBleDeviceListAdapter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import no.nordicsemi.android.support.v18.scanner.ScanResult

@AndroidEntryPoint
class DialogBleDeviceListFragment(
    var deviceType: Int? = null,
    var deviceMac: String? = null,
    voVM: VoBleJsBridgeViewModel? = null
) :
    Hilt_DialogBleDeviceListFragment() {

    // Recreated without arguments (rotation, process restore): the type and MAC come back from
    // the arguments, and the page's view model from the activity, as VoWebView takes it.
    init {
        if (deviceType != null) arguments = bundleOf("deviceType" to deviceType, "deviceMac" to deviceMac)
    }
    /**
     * The view model passed to the constructor wins; the lazy lookup calls requireActivity only on
     * first use, after the fragment is attached.
     */
    val voVM by lazy { voVM ?: ViewModelProvider(requireActivity())[VoBleJsBridgeViewModel::class.java] }

    lateinit var binding: DialogFragmentBleDeviceListBinding
    val vm by viewModels<DialogBleDeviceListViewModel>()
    lateinit var adapter: DialogBleDeviceListAdapter

    var deviceInfoList: MutableList<DeviceNameInfo> = mutableListOf()
    /**
     * Latest scan snapshot, set by initData; the info callback regroups this list, not the
     * adapter's current contents.
     */
    var newList: List<ScanResult> = mutableListOf()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.BaseDialog)
        arguments?.let {
            // Bundle.getInt gives 0 for a missing key, the same default initData uses for a null
            // type.
            deviceType = it.getInt("deviceType")
        }
        arguments?.getString("deviceMac")?.let {
            deviceMac = it
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DialogFragmentBleDeviceListBinding.inflate(inflater, container, false)
        initView()
        binding.lifecycleOwner = this
        return binding.root
    }

    fun initView() = binding.run {
        adapter = DialogBleDeviceListAdapter(
            vm.webApiService,
            { bleDevice ->
                voVM.bridgeCommand.postValue(null)
                voVM.bridgeCommand.postValue(
                    Pair(
                        "receiveMessageResponse",
                        bleDevice
                    )
                )
            },
            { deviceNameInfo ->
                // A device's newer info (e.g. a changed bind status) replaces its older one
                deviceInfoList.removeAll { it.deviceNumber == deviceNameInfo.deviceNumber }
                deviceInfoList.add(deviceNameInfo)
                val newDeviceList = mutableListOf<ScanResult>()
                val bindDeviceList = mutableListOf<ScanResult>()
                val otherBindDeviceList = mutableListOf<ScanResult>()
                // A scan result enters a group only through an info entry whose deviceNumber
                // equals its address, so results with no info yet drop out. Example: scans A and
                // B, with info only for A at status bound, leave just A, in the bound group.
                newList.forEach { scanResult ->
                    deviceInfoList.forEach {
                        if (scanResult.device.address == it.deviceNumber) {
                            if (it.deviceBindStatus == BIND_DEVICE_STATE_BOUND) { // 已绑定	2
                                bindDeviceList.add(scanResult)
                            } else if (it.deviceBindStatus == BIND_DEVICE_STATE_OTHER_BOUND) { // 其他用户绑定 3
                                otherBindDeviceList.add(scanResult)
                            } else {
                                newDeviceList.add(scanResult)
                            }
                        }
                    }
                }
                // The regrouped list is submitted on the main dispatcher, ordered bound, then new,
                // then bound by others.
                lifecycleScope.launch(Dispatchers.Main) {
                    adapter.submitList(bindDeviceList + newDeviceList + otherBindDeviceList)
                }
            }
        )
        rvDeviceList.adapter = adapter
        // Tied to the view's lifecycle, so the observer stops when the view is destroyed.
        vm.deviceStatus.observe(viewLifecycleOwner) {
            // A connection, made or ready, closes the dialog.
            if (it == BluetoothConnectStatus.STATE_CONNECTED || it == BluetoothConnectStatus.STATE_CONNECTED_READY) {
                dismiss()
            }
        }
        initData(adapter)
    }

    fun initData(adapter: DialogBleDeviceListAdapter) = binding.run {
        vm.deviceList(deviceType ?: 0, deviceMac).observe(viewLifecycleOwner) {
            // A new list on each emission, so the adapter gets a fresh instance rather than the
            // one it already holds.
            newList = mutableListOf<ScanResult>()
            newList += it
            // This ungrouped list shows until the next info callback regroups it.
            adapter.submitList(newList)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Scanning runs only while the dialog's view exists.
        vm.voBleApiService.stopScanner()
        // Clearing user info runs as a coroutine in the fragment's lifecycle scope, after the
        // scanner is stopped.
        lifecycleScope.launcher {
            vm.voDataStore.clearUserInfo()
        }
    }
}
