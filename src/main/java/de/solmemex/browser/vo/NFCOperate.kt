package de.solmemex.browser.vo

/**
 * Data class to represent an NFC operation.
 *
 * @property operate The type of operation: none, read or write.
 */
data class NFCOperate(
    /**
     * 0: none
     * 1: read
     * 2: write
     */
    val operate: Int
) {
    /**
     * operate is a plain Int, so values other than these three constants are not rejected.
     */
    companion object {
        /**
         * READ
         */
        const val READ = 1

        /**
         * WRITE
         */
        const val WRITE = 2

        /**
         * NONE
         */
        const val NONE = 0
    }


}
