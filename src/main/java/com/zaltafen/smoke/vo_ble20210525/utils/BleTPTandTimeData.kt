/*
 * Holds one time byte paired with a temperature reading stored as a short.
 */
package com.zaltafen.smoke.vo_ble20210525.utils

data class BleTPTandTimeData(
    var time: Byte = 0,
    var temperature: Short = 0,
)
