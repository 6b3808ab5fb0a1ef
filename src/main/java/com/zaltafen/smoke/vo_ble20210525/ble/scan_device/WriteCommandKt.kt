package com.zaltafen.smoke.vo_ble20210525.ble.scan_device

/**
 * Sums bytes modulo 256, e.g. 0xAA + 0xDD = 0x187 gives 0x87, and an empty array gives 0.
 */
fun ByteArray.checkSum():Byte{
    var sum:Byte =0
    this.forEach {
        sum =(sum + it).toByte()
    }
    return sum
}
