package de.solmemex.browser.vo

/**
 * 读的block
 */
data class NFCReadBlock(val start: Int, val end: Int? = null)
