/*
 * Formats one byte as two lowercase hex digits: 10 gives 0a, -1 gives ff.
 */
package de.solmemex.browser.vo

/**
 * nfc 标签字节转两位十六进制字符串
 * */
object TagJsonFormatter : (Byte) -> CharSequence {
    override fun invoke(byte: Byte): String {
        return "%02x".format(byte)
    }
}
