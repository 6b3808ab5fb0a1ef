/*
 * Immutable device record; deviceType becomes "Unknown" when the caller omits it.
 */
package com.vo.data

data class DeviceNameInfo(
    val deviceBindStatus: Int,
    val deviceName: String,
    val deviceNumber: String,
    val nickName: String,
    val deviceType: String = "Unknown"
)
