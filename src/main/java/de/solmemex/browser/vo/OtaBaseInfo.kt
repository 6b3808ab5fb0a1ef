/*
 * Pairs a device id with a structured OtaInfo value, compared by value.
 */
package de.solmemex.browser.vo

data class OtaBaseInfo(val deviceId: String, val otaInfo: OtaInfo) {
}
