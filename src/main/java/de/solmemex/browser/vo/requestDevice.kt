/*
 * Holds a device request's filters and token as one immutable value.
 */
package de.solmemex.browser.vo

data class requestDevice(
    val filters: List<Filter>,
    val token: String
) {
}
