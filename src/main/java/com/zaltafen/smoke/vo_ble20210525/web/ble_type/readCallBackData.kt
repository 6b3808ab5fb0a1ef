/*
 * Read result; isSuccess defaults to false, so a failure needs only data.
 */
package com.zaltafen.smoke.vo_ble20210525.web.ble_type

data class readCallBackData(
    val isSuccess: Boolean = false,
    val data: String?
)
