/*
 * Immutable pair of a device id and a service UUID, compared by value.
 */
package de.solmemex.browser.vo

data class PrimaryService(val deviceId: String, val serviceUUID: String)
