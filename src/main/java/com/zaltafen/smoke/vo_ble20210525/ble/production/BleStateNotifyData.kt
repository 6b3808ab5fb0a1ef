package com.zaltafen.smoke.vo_ble20210525.ble.production

/**
 *    desc   :订阅数据包装类
 */
data class BleStateNotifyData(val isSuccess: Boolean, val type: Byte, val data: ByteArray)
