/*
 * Shows a progress bar while firmware is pushed to the BLE device at mac. Once the view is
 * created, it takes the current version info from the view model and resolves the firmware to a
 * local path on the IO dispatcher. It then hands the path and OTA type to the view model's OTA
 * service, whose listener callbacks post progress and errors to the bar. The bar's finish callback
 * dismisses the dialog.
 */
package de.solmemex.browser.vo.updata

import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.vo.base.BaseDialogFragment
import com.zaltafen.smoke.devkit.utils.exception_utils.launcher
import com.zaltafen.smoke.vo_ble20210525.ble.ota.OtaDeviceListening
import de.solmemex.browser.R
import de.solmemex.browser.databinding.DialogUpgradeProgressBinding
import de.solmemex.browser.vo.OtaInfo
import de.solmemex.browser.vo.VoBleJsBridgeViewModel
import de.solmemex.browser.vo.utils.ToastUtils
import java.io.File
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class UpgradeDialogFragment(
    val vm: VoBleJsBridgeViewModel,
    val mac: String,
) : BaseDialogFragment() {
    override fun initContentView() = R.layout.dialog_upgrade_progress

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val bar = DialogUpgradeProgressBinding.bind(view).upgradeProgressBar
        bar.setMaxProgress(100f)
        bar.setFinishCallback { dismissAllowingStateLoss() }
        // Without version info, the dialog shows an empty bar and starts nothing.
        val info = vm.nowVersionsBean.value ?: return
        lifecycleScope.launcher {
            // otaIdentification names the OTA kind: PHY_OTA_TYPE or the wax path
            val path = try {
                withContext(Dispatchers.IO) { firmware(info) }
            } catch (e: Exception) {
                // A failed download ends the coroutine with a toast, and the OTA is never started.
                ToastUtils.showShort("Upgrade failed: ${e.message}")
                return@launcher
            }
            vm.voBleApiService.otaBleApiService().startOta(mac, path, info.otaIdentification, object : OtaDeviceListening {
                override fun onError(code: Int) {
                    // Each UI change is posted through the bar, so it runs on the main thread
                    // whatever thread the OTA service calls from.
                    bar.post { ToastUtils.showShort("Upgrade failed: $code") }
                }

                override fun onStart() {}

                override fun onOtaProgress(process: Float) {
                    bar.post { bar.setCurrentProgress(process) }
                }

                override fun onUpdateComplete() {
                    bar.post { bar.setCurrentProgress(100f) }
                }
            })
        }
    }

    /** The firmware as a local file: fetched from the vendor's server when it is a URL. */
    private fun firmware(info: OtaInfo): String {
        // A path not starting with http is returned unchanged; otherwise the download is written
        // to the cache directory under info.fileName, overwriting any earlier copy.
        if (!info.file.startsWith("http")) return info.file
        val out = File(requireContext().cacheDir, info.fileName)
        URL(info.file).openStream().use { input -> out.outputStream().use { input.copyTo(it) } }
        return out.path
    }
}
