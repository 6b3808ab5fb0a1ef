/*
 * Declares an OTA start call taking address, file path, device type and an OtaDeviceListening.
 */
package com.zaltafen.smoke.vo_ble20210525

import com.zaltafen.smoke.vo_ble20210525.ble.ota.OtaDeviceListening

interface VoOtaBleApiService {

    fun startOta(address: String, filePath: String, deviceType: Int, listening: OtaDeviceListening)
}
