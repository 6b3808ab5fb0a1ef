package com.vo.wax_ota_sdk.waxota.utils

/**
 * Shows through the app's ToastUtils, which must have been initialised.
 */
object ToastUtils {
    fun showShort(text: String) = com.zaltafen.smoke.common.utils.ToastUtils.showShort(text)
}
