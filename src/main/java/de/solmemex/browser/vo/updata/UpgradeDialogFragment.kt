package de.solmemex.browser.vo.updata

import com.vo.base.BaseDialogFragment
import de.solmemex.browser.R
import de.solmemex.browser.vo.VoBleJsBridgeViewModel

/**
 * Holds the view model and device MAC it was created with.
 */
class UpgradeDialogFragment(
    val vm: VoBleJsBridgeViewModel,
    val mac: String,
) : BaseDialogFragment() {
    override fun initContentView() = R.layout.dialog_upgrade_progress
}
