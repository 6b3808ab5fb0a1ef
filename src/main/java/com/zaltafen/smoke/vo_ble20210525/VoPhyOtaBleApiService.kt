/*
 * Declares an OTA start call by address and file path, plus reStart.
 */
package com.zaltafen.smoke.vo_ble20210525

import com.zaltafen.smoke.vo_ble20210525.ble.ota.OtaDeviceListening

interface VoPhyOtaBleApiService {
    fun startOta(address: String, filePath: String, listening: OtaDeviceListening)
    fun reStart()
}
