package de.solmemex.browser.vo

/**
 * 写的block
 */
data class NFCWriteBlock(val start: Int, val end: Int? = null, val value: String)
