package com.zaltafen.smoke.vo_ble20210525.ble.production

import com.zaltafen.smoke.vo_ble20210525.ble.production.ble_type.ConvertUtils

/**
 *    desc   :蓝牙数据，
 */
data class BleByteAndState(val data: ConvertUtils.BurnDataQuery?, val isSuccess: Boolean)
