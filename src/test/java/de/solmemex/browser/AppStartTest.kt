/*
 * Starts the app's page under Robolectric and checks what start-up wires together: the application
 * context, the first loaded address, the concrete BLE services in the activity's view model, and
 * that the web view and a chooser dialog share that view model's singletons. The vendor server
 * runs only for this test and is shut down at its end.
 */
package de.solmemex.browser

import com.zaltafen.smoke.devkit.ui.device.DialogBleDeviceListFragment
import com.zaltafen.smoke.vo_ble20210525.VoBleApiServiceImpl
import com.zaltafen.smoke.vo_ble20210525.web.VoWebBleApiServiceImpl
import de.solmemex.browser.host.Page
import de.solmemex.browser.host.RecordingWebView
import de.solmemex.browser.host.VendorServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [RecordingWebView::class])
class AppStartTest {
    @Test
    fun launcherShowsActivityVoAndHiltInjectsScreensWithSingletons() {
        val vendor = VendorServer().start() // the chooser's rows look their devices up
        val page = Page()
        val vm = page.activity.viewModel
        assertSame(App.mContext, page.activity.application)
        assertEquals("https://apps.vendor.example", page.loadedUrl)
        assertTrue(vm.voBleApiService is VoBleApiServiceImpl && vm.voWebBleApiService is VoWebBleApiServiceImpl)
        // The web view holds the very view model the activity uses.
        assertSame(page.web.vm, vm)

        val chooser = DialogBleDeviceListFragment(6, "HB", vm)
        chooser.show(page.activity.supportFragmentManager, "chooser")
        // Runs the main looper so the dialog is created and injected before its view model is
        // read.
        page.idle()
        // Same instances, not copies: the chooser gets the activity's singletons.
        assertSame(vm.voBleApiService, chooser.vm.voBleApiService)
        assertSame(vm.voDataStore, chooser.vm.voDataStore)
        vendor.shutdown()
    }
}
