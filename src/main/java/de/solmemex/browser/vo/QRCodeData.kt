/*
 * Generic holder pairing a typed payload with a type tag and a callback ID.
 */
package de.solmemex.browser.vo

data class QRCodeData<T>(
    val type:String,
    val data:T,
    val callbackID:String
)
