package de.solmemex.browser

import com.zaltafen.smoke.vo_ble20210525.VoBleApiServiceImpl
import de.solmemex.browser.host.Page
import de.solmemex.browser.host.RecordingWebView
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
    fun launcherShowsActivityVoWithInjectedViewModel() {
        val page = Page()
        val vm = page.activity.viewModel
        assertTrue(vm.voBleApiService is VoBleApiServiceImpl)
        assertSame(page.web.vm, vm)
        assertTrue(page.activity.nfcRepository.javaClass.name.endsWith("NFCRepository"))
        assertSame(App.mContext, page.activity.application)
        assertEquals("https://apps.vendor.example", page.loadedUrl)
    }
}
