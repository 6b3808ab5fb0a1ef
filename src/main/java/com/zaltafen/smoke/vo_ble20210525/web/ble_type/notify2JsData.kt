/*
 * Notification record emitted by bleNotifyFlow: device id, characteristic UUID, nullable data.
 */
package com.zaltafen.smoke.vo_ble20210525.web.ble_type

data class notify2JsData(
    val deviceId: String,
    val characteristicUUID: String,
    val data: String?
)
