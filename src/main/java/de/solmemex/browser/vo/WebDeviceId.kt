/*
 * Wraps a single device identifier string as an immutable value.
 */
package de.solmemex.browser.vo

data class WebDeviceId(
    val deviceId: String
) {
}
