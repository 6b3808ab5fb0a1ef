/*
 * Supplies data to a BLE device list dialog: a status LiveData read once, at construction, from
 * the web BLE service, and scan result lists obtained on demand from the separate BLE API service.
 */
package com.zaltafen.smoke.devkit.ui.device

import androidx.lifecycle.LiveData

import com.vo.base.BaseViewModel
import com.vo.http.WebApiService
import com.zaltafen.smoke.vo_ble20210525.VoBleApiService
import com.zaltafen.smoke.vo_ble20210525.VoWebBleApiService
import com.zaltafen.smoke.vo_http20210514.store.data_store.VoDataStore

import javax.inject.Inject

import no.nordicsemi.android.support.v18.scanner.ScanResult

class DialogBleDeviceListViewModel @Inject constructor(
    val webApiService: WebApiService,
    val voDataStore: VoDataStore,
    val voBleApiService: VoBleApiService,
    val webBleApiService: VoWebBleApiService,
) : BaseViewModel() {

    val deviceStatus: LiveData<Int> = webBleApiService.bleStatusChange()


    /**
     * Passes straight through with no processing; deviceMac may be null, and startScanner calls
     * this parameter deviceMacOrHW.
     */
    fun deviceList(deviceType: Int, deviceMac: String?): LiveData<MutableList<ScanResult>> = voBleApiService.startScanner(deviceType,deviceMac)
}
