// Stands for an NFC-V (ISO 15693) tag: 4-byte blocks in memory answering the block commands sent over NfcV.transceive.
package de.solmemex.browser.host

import android.nfc.Tag
import android.nfc.tech.NfcV
import android.nfc.tech.TagTechnology
import android.os.Bundle
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadows.ShadowBasicTagTechnology
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter.from

/** Present [tag] to the app (e.g. ShadowNfcAdapter.dispatchTagDiscovered); register [ShadowNfcV] as a shadow. */
class FakeNfcVTag(blockCount: Int = 8) {
    val blocks = Array(blockCount) { ByteArray(4) }
    var connected = false
    val tag: Tag = ReflectionHelpers.callStaticMethod<Tag>(
        Tag::class.java, "createMockTag",
        from(ByteArray::class.java, byteArrayOf(0xE0.toByte(), 4, 1, 2, 3, 4, 5, 6)),
        from(IntArray::class.java, intArrayOf(TagTechnology.NFC_V)),
        from(Array<Bundle>::class.java, arrayOf(Bundle())),
        from(Long::class.javaPrimitiveType, 0L)
    ).also { tags[it] = this }

    /** ISO 15693 frame: flags, command, block number (multiple: first block, block count - 1), data. */
    fun transceive(frame: ByteArray): ByteArray {
        check(connected) { "Call connect() first!" }
        val first = frame[2].toInt() and 0xFF
        return try {
            when (frame[1].toInt()) {
                0x20 -> byteArrayOf(0) + blocks[first]
                0x23 -> (first..first + (frame[3].toInt() and 0xFF)).fold(byteArrayOf(0)) { r, b -> r + blocks[b] }
                0x21 -> byteArrayOf(0).also { blocks[first] = frame.copyOfRange(3, 7) }
                0x24 -> byteArrayOf(0).also {
                    for (i in 0..(frame[3].toInt() and 0xFF)) blocks[first + i] = frame.copyOfRange(4 + 4 * i, 8 + 4 * i)
                }
                else -> byteArrayOf(1, 0x01) // error: command not supported
            }
        } catch (e: IndexOutOfBoundsException) {
            byteArrayOf(1, 0x10) // error: block not available
        }
    }

    companion object {
        val tags = mutableMapOf<Tag, FakeNfcVTag>()
    }
}

/** Routes an NfcV handle's connect/close/transceive to the FakeNfcVTag behind its Tag. */
@Implements(NfcV::class)
class ShadowNfcV : ShadowBasicTagTechnology() {
    @RealObject
    lateinit var real: NfcV
    private val fake get() = FakeNfcVTag.tags.getValue(real.tag)

    @Implementation
    public override fun connect() { fake.connected = true }

    @Implementation
    public override fun close() { fake.connected = false }

    @Implementation
    public override fun isConnected() = fake.connected

    @Implementation
    fun transceive(data: ByteArray): ByteArray = fake.transceive(data)
}
