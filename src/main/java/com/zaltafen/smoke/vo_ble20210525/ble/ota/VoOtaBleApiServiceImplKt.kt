@file:JvmName("VoOtaBleApiServiceImplKt")

package com.zaltafen.smoke.vo_ble20210525.ble.ota

/**
 * deviceType values for startOta; any value other than PHY_OTA_TYPE takes the wax path.
 */
const val WAX_OTA_TYPE = 0

const val PHY_OTA_TYPE = 1
