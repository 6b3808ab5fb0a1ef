package com.vo.wax_ota_sdk.waxota.utils

import com.zaltafen.smoke.vo_ble20210525.ble.production.ble_type.HexUtil

object HexString {
    /**
     * Gives "0x0A,0xFF" for {0x0A, 0xFF}, and null for null or empty input.
     */
    fun byteArrayToHexString(bytes: ByteArray?): String? = HexUtil.bytesToHexString(bytes)
}
