/*
 * Like OtaBaseInfo, but holds otaInfo as a String, not an OtaInfo object.
 */
package de.solmemex.browser.vo

data class OtaBaseInfoString(
    val deviceId: String,
    val otaInfo: String
) {}
