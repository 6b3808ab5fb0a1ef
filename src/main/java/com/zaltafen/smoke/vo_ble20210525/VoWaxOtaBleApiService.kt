/*
 * Declares an OTA start call taking device address, file path and listener.
 */
package com.zaltafen.smoke.vo_ble20210525

import com.zaltafen.smoke.vo_ble20210525.ble.ota.OtaDeviceListening

interface VoWaxOtaBleApiService {
    fun startOta(address: String, filePath: String, listening: OtaDeviceListening)
}
