package com.zaltafen.smoke.vo_ble20210525.ble.production

/**
 *    desc   :蓝牙数据，
 */
data class BleByteArrayData(val data: ByteArray?, val isSuccess: Boolean)
