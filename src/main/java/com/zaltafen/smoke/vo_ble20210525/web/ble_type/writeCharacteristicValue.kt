/*
 * Write request: the same three identifiers as a read, plus the value string.
 */
package com.zaltafen.smoke.vo_ble20210525.web.ble_type

data class writeCharacteristicValue(
    val characteristicUUID: String,
    val deviceId: String,
    val serviceUUID: String,
    val value: String
)
