/*
 * Robolectric test of KLog's on/off switch and tag handling, read back from ShadowLog. It also
 * tests LogData entries pushed into the LiveData that LogDataHelpr provides. Both parts share
 * ShadowLog: the third KLog-tagged line comes from LogData.add, not from a direct KLog call.
 */
package com.zaltafen.smoke.common.utils

import android.bluetooth.BluetoothGattCharacteristic
import android.os.Looper
import java.util.UUID
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class LoggingTest {
    /**
     * Expands a 16-bit short id with the standard Bluetooth base UUID, so 5801 becomes
     * 00005801-0000-1000-8000-00805f9b34fb.
     */
    private fun chr(short: String) =
        BluetoothGattCharacteristic(UUID.fromString("0000$short-0000-1000-8000-00805f9b34fb"), 0, 0)

    @Test
    fun kLogOnOffAndLogDataEntriesWithTheirChannel() {
        ShadowLog.clear()
        // While logging is off nothing is written, so only the calls after init(true) appear.
        KLog.init(false)
        KLog.d("hidden"); KLog.e("hidden")
        KLog.init(true)
        KLog.d("shown"); KLog.e("err"); KLog.d("Tag", "tagged")
        assertEquals(listOf("shown", "err"), ShadowLog.getLogsForTag("KLog").map { it.msg })
        assertEquals("tagged", ShadowLog.getLogsForTag("Tag").single().msg)

        val live = LogDataHelpr.logData()
        val log = LogData(live)
        log.add(true, "写入", "01", chr("5801"))
        log.add(true, "通知", "02", chr("3a38"))
        log.add(false, "通知", "03", chr("2a2c"))
        log.add(true, "读取", null, null)
        // Idles the main looper so updates queued there reach live.value before it is read.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(
            LogLive(0, LOG_DEFULT_COLOR, "5801 ->写入", "01"),
            LogLive(1, LOG_NOTIFY_COLOR, "3a38 ->通知", "02"),
            LogLive(2, LOG_WARNING_COLOR, "null->通知", "03"),
            LogLive(3, LOG_DEFULT_COLOR, "null->读取", null)), live.value)
        // Index 2 comes after shown and err: the write entry also logs under KLog.
        assertEquals("[写入] 5801  : 01", ShadowLog.getLogsForTag("KLog")[2].msg)
    }
}
