/*
 * Immutable value grouping a device id with service and characteristic UUID strings.
 */
package de.solmemex.browser.vo

data class Notifications(
    val characteristicUUID: String,
    val deviceId: String,
    val serviceUUID: String
)
