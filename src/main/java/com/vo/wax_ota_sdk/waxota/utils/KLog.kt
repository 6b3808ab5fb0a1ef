package com.vo.wax_ota_sdk.waxota.utils

/**
 * Logs through the app's KLog, so it is on or off with it.
 */
object KLog {
    fun d(msg: String) = com.zaltafen.smoke.common.utils.KLog.d(msg)

    fun e(msg: String) = com.zaltafen.smoke.common.utils.KLog.e(msg)
}
