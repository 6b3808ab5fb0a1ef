/*
 * Runs firmware upgrades end to end against a FakePeripheral and a VendorServer that serves the
 * firmware. Each test has a page connect the device over the bluetooth bridge, then post
 * device:ota whose otaInfo points at a file on the server, and settle() lets the looper and
 * background work proceed. The result is read back by joining what the device received on each
 * characteristic, checking that the upgrade dialog is gone, and checking the latest toast. The WAX
 * path must carry the whole file over the FTD characteristic. The PHY path must send it again on
 * reStart, and a file the server lacks must end in an "Upgrade failed" toast.
 */
package de.solmemex.browser.vo.updata

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothGattCharacteristic.PROPERTY_NOTIFY
import android.bluetooth.BluetoothGattCharacteristic.PROPERTY_WRITE
import android.os.Looper
import com.google.gson.Gson
import com.vo.wax_ota_sdk.waxota.ble.DFU_SERVICE_UUID
import com.vo.wax_ota_sdk.waxota.ble.wdxcDcUuid
import com.vo.wax_ota_sdk.waxota.ble.wdxcFtcUuid
import com.vo.wax_ota_sdk.waxota.ble.wdxcFtdUuid
import com.zaltafen.smoke.vo_ble20210525.ble.ota.PHY_OTA_TYPE
import com.zaltafen.smoke.vo_ble20210525.ble.ota.VoOtaBleApiServiceImpl
import com.zaltafen.smoke.vo_ble20210525.ble.ota.WAX_OTA_TYPE
import de.solmemex.browser.host.FakePeripheral
import de.solmemex.browser.host.Page
import de.solmemex.browser.host.RecordingWebView
import de.solmemex.browser.host.VendorServer
import de.solmemex.browser.vo.OtaInfo
import java.time.Duration
import java.util.UUID
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [RecordingWebView::class])
class UpgradeTest {
    private val mac = "C0:FF:EE:00:00:07"
    /**
     * 130 bytes with values 0 to 129, so any lost, reordered or repeated chunk changes the joined
     * bytes.
     */
    private val firmware = ByteArray(130) { it.toByte() }
    private val vendor = VendorServer().start().also { it.firmware["fw.bin"] = firmware }
    private lateinit var page: Page

    @After
    fun stop() = vendor.shutdown()

    /** A page connects the device and posts device:ota for the firmware file [name]. */
    private fun upgrade(otaIdentification: Int, name: String): FakePeripheral {
        page = Page()
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true)
        // The three characteristics allow write and notify; the peripheral adds a CCCD to each, so
        // notifications can be enabled.
        val chars = listOf(wdxcDcUuid, wdxcFtcUuid, wdxcFtdUuid).associate { UUID.fromString(it) to (PROPERTY_WRITE or PROPERTY_NOTIFY) }
        // Built before connectGATT, so the peripheral's interceptor accepts the app's connection
        // to mac.
        val device = FakePeripheral(mac, "HB-7", mapOf(UUID.fromString(DFU_SERVICE_UUID) to chars))
        page.post("bluetooth", """{"type":"device:connectGATT","data":{"deviceId":"$mac"},"callbackID":1}""")
        settle(10)
        // The download URL and file name come from the name argument; otaIdentification chooses
        // the upgrade path.
        val info = OtaInfo("", vendor.server.url("firmware/$name").toString(), name, "", "", 1, "", otaIdentification, 1, 1, "2.0")
        // otaInfo is itself a JSON string nested inside data, so it is encoded twice.
        val data = Gson().toJson(mapOf("deviceId" to mac, "otaInfo" to Gson().toJson(info)))
        page.post("bluetooth", """{"type":"device:ota","data":$data,"callbackID":2}""")
        settle(60)
        return device
    }

    private fun settle(rounds: Int) = repeat(rounds) {
        // Each round moves the main looper's clock ahead by 200 ms, and the sleep gives background
        // threads time; 60 rounds advance 12 s of looper time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
        Thread.sleep(20)
    }

    /**
     * Looked up by the tag UpgradeDialogFragment's canonical name; null means that no dialog is
     * showing.
     */
    private fun dialog() = page.activity.supportFragmentManager.findFragmentByTag(UpgradeDialogFragment::class.java.canonicalName)

    private fun received(device: FakePeripheral, uuid: String) =
        device.written[UUID.fromString(uuid)].orEmpty().fold(ByteArray(0)) { all, chunk -> all + chunk }

    @Test
    fun waxUpgradeSendsTheFirmwareOverFtdAndClosesOnSuccess() {
        val device = upgrade(WAX_OTA_TYPE, "fw.bin")
        assertArrayEquals(firmware, received(device, wdxcFtdUuid))
        assertNull(dialog())
        // != true also passes when no toast was shown at all.
        assertTrue(ShadowToast.getTextOfLatestToast()?.startsWith("Upgrade failed") != true)
    }

    @Test
    fun phyUpgradeSendsTheFirmwareThroughTheSdkAndClosesOnSuccess() {
        val device = upgrade(PHY_OTA_TYPE, "fw.bin")
        // Passes if the whole file reached the device on any one of the three characteristics.
        val sent = { listOf(wdxcDcUuid, wdxcFtcUuid, wdxcFtdUuid).any { received(device, it).contentEquals(firmware) } }
        assertTrue(sent())
        assertNull(dialog())
        // reStart sends the last upgrade's file to the same device again
        device.written.clear()
        // The cast reaches the PHY OTA service in order to call reStart directly.
        val ota = page.activity.viewModel.voBleApiService.otaBleApiService() as VoOtaBleApiServiceImpl
        ota.voOtaBleGattManage.voBlePhyOtaApiService.reStart()
        settle(60)
        assertTrue(sent())
    }

    @Test
    fun missingFirmwareShowsTheFailure() {
        // The server has no missing.bin, so the download fails.
        upgrade(WAX_OTA_TYPE, "missing.bin")
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Upgrade failed"))
    }
}
