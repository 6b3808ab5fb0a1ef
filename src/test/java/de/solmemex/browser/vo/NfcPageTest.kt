/*
 * Drives the app's NFC bridge the way a page would: each helper call posts one NFC.js message
 * carrying a fresh callbackID and expects exactly one reply script that echoes that id. The first
 * test begins a reader session and presents a FakeNfcVTag, then connects, writes and reads blocks,
 * and closes. The second test sends commands when no tag was ever discovered. The page is built
 * lazily, so the NFC hardware set up in @Before is already in place when the activity starts.
 */
package de.solmemex.browser.vo

import android.nfc.NfcAdapter
import de.solmemex.browser.host.FakeNfcVTag
import de.solmemex.browser.host.Page
import de.solmemex.browser.host.RecordingWebView
import de.solmemex.browser.host.ShadowNfcV
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowNfcAdapter

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [RecordingWebView::class, ShadowNfcV::class])
class NfcPageTest {
    /**
     * Lazy, so the activity is first built inside a test, after nfcHardware has run.
     */
    private val page by lazy { Page() }
    /**
     * Starts at 0 and grows by one per posted message, so the first message carries callbackID 1.
     */
    private var id = 0

    @Before
    fun nfcHardware() {
        ShadowNfcAdapter.setNfcHardwareExists(true)
        // The activity sees NFC only if both the adapter shadow and the package manager report the
        // feature.
        shadowOf(RuntimeEnvironment.getApplication().packageManager).setSystemFeature("android.hardware.nfc", true)
    }

    /** Posts one NFC.js message and checks the app's answer to it. */
    private fun answers(success: Boolean, answer: String, type: String, data: String = "{}") {
        // ++id increments before the message is built, so the reply check on the next line reads
        // the same id.
        page.post("nfc", """{"type":"$type","data":$data,"callbackID":${++id}}""")
        // replies() clears what it returns, so single() checks only the reply to this message.
        assertEquals("window.nfcNative.receiveMessageResponse($success,\"$answer\",$id);", page.replies().single())
    }

    @Test
    fun sessionWithPresentedTagWritesAndReadsBlocks() {
        val fake = FakeNfcVTag()
        answers(true, "Success", "beginReaderSession", """{"operate":2}""")
        val adapter = shadowOf(NfcAdapter.getDefaultAdapter(page.activity))
        adapter.dispatchTagDiscovered(fake.tag)
        answers(true, "Success", "connect")
        // Mixed-case hex goes in, and the read on the next line expects the same four bytes back
        // in lowercase.
        answers(true, "Success", "writeSingleBlock", """{"start":2,"value":"0A1b2C3d"}""")
        answers(true, "0a1b2c3d", "readSingleBlock", """{"start":2}""")
        answers(true, "Success", "writeMultipleBlock", """{"start":0,"end":1,"value":"0102030405060708"}""")
        // Blocks 0 to 2 inclusive give 24 hex digits: the eight bytes written at blocks 0–1, then
        // block 2 from the single write.
        answers(true, "01020304050607080a1b2c3d", "readMultipleBlock", """{"start":0,"end":2}""")
        // Block 9 lies past the tag's default eight blocks (0–7), so the tag answers with an error
        // frame.
        answers(false, "Invalid read length", "readSingleBlock", """{"start":9}""")
        answers(true, "Success", "close")
        // ShadowNfcV routes close() to the tag, which clears this flag.
        assertFalse(fake.connected)
        answers(true, "Success", "endReaderSession", """{"operate":0}""")
        assertFalse(adapter.isInReaderMode)
    }

    @Test
    fun withoutTagTheErrorsAreAnswered() {
        // No tag was dispatched, so connect and read fail, each with its own message.
        answers(false, "tag not exists", "connect")
        answers(false, "Tag lost", "readSingleBlock", """{"start":0}""")
    }
}
