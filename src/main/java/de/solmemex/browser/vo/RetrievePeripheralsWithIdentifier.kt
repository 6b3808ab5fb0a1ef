/*
 * Carries one internal device UUID string for a peripheral lookup request.
 */
package de.solmemex.browser.vo

data class RetrievePeripheralsWithIdentifier(
    val internalDeviceUuid:String,
)
