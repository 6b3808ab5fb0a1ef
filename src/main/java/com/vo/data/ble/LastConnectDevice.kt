/*
 * Holds an auto-connect flag, off by default, and a nullable device MAC string.
 */
package com.vo.data.ble

data class LastConnectDevice(
    var isAutoConnect: Boolean = false,
    var connectDeviceMac: String? = null
)
