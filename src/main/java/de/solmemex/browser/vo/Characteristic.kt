/*
 * Identifies a characteristic by its UUID, device id and service UUID.
 */
package de.solmemex.browser.vo

data class Characteristic (
    val characteristicUUID: String,
    val deviceId: String,
    val serviceUUID: String
)
