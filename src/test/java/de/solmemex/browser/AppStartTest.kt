package de.solmemex.browser

import android.content.Intent
import com.zaltafen.smoke.vo_ble20210525.VoBleApiServiceImpl
import de.solmemex.browser.vo.VoActivity
import de.solmemex.browser.vo.VoBleJsBridgeViewModel
import de.solmemex.browser.vo.VoWebView
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    @Test
    fun launcherShowsActivityVoWithInjectedViewModel() {
        val intent = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
        val activity = Robolectric.buildActivity(VoActivity::class.java, intent).setup().get()
        assertTrue(activity.findViewById<android.view.View>(R.id.vo_webview) is VoWebView)
        assertTrue(activity.nfcRepository.javaClass.name.endsWith("NFCRepository"))
        val vm: VoBleJsBridgeViewModel = activity.viewModel
        assertTrue(vm.voBleApiService is VoBleApiServiceImpl)
        assertSame(App.mContext, activity.application)
    }
}
