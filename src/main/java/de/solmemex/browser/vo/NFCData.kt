package de.solmemex.browser.vo

/**
 * 数据
 */
data class NFCData<T>(val type: String, val data: T, val callbackID: String)
