/*
 * Read request naming its target by device id, service and characteristic UUID strings.
 */
package com.zaltafen.smoke.vo_ble20210525.web.ble_type

data class readCharacteristicValue(
    val characteristicUUID: String,
    val deviceId: String,
    val serviceUUID: String
)
