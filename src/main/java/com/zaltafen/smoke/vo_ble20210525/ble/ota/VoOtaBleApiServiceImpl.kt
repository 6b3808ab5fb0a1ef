/*
 * Forwards each OTA start request with address, file path, device type and listener to
 * VoOtaBleGattManage, which picks the vendor path.
 */
package com.zaltafen.smoke.vo_ble20210525.ble.ota

import androidx.lifecycle.MutableLiveData

import com.zaltafen.smoke.vo_ble20210525.VoOtaBleApiService

import javax.inject.Inject

import no.nordicsemi.android.support.v18.scanner.ScanResult

class VoOtaBleApiServiceImpl @Inject constructor(
    val voOtaBleGattManage: VoOtaBleGattManage,
) : VoOtaBleApiService {
    val _otaQueryDeviceList = MutableLiveData<List<ScanResult>>()
    override fun startOta(
        address: String,
        filePath: String,
        deviceType: Int,
        listening: OtaDeviceListening
    ) {
        voOtaBleGattManage.startOta(address, filePath, deviceType, listening)
    }
}

/**
 * Any deviceType other than PHY_OTA_TYPE selects the wax path, not only this value.
 */
const val WAX_OTA_TYPE = 0

const val PHY_OTA_TYPE = 1
