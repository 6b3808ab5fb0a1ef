/*
 * Runs the StartApp command end to end: it reads a steps file and a start link from system
 * properties, plays the steps against the app and prints what happened to standard output. The
 * test captures that output and looks for the loaded page, the intent the openUrl message started
 * and the dialog shown after back.
 */
package de.solmemex.browser.host

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.PrintStream
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [RecordingWebView::class, ShadowNfcV::class])
class StartAppTest {
    @Test
    fun startCommandRunsStepsAndPrintsWhatTheAppDid() {
        // Two steps, one per line: post a bluetooth message asking to open a URL, then press back.
        val steps = File.createTempFile("steps", ".txt").apply {
            writeText("post bluetooth {\"type\":\"openUrl\",\"data\":{\"url\":\"https://example.org/x\"},\"callbackID\":1}\nback\n")
        }
        System.setProperty("steps", steps.path)
        System.setProperty("link", "usv://apps.vendor.example/shop?id=7")
        val printed = ByteArrayOutputStream()
        val console = System.out
        // Output goes to a buffer so it can be searched afterwards.
        System.setOut(PrintStream(printed))
        try {
            StartApp().run()
        } finally {
            System.setOut(console)
            System.clearProperty("steps")
            System.clearProperty("link")
        }
        val text = printed.toString()
        // The custom-scheme link loads as an https address with the same host, path and query.
        assertTrue(text, text.contains("loaded: https://apps.vendor.example/shop?id=7"))
        assertTrue(text, text.contains("intent: android.intent.action.VIEW https://example.org/x"))
        assertTrue(text, text.contains("> back\n  dialog: AlertDialog"))
    }
}
