package com.zaltafen.smoke.vo_ble20210525.ble.scan_device

import java.util.Calendar

/**
 * Writes the time into indices 0..14 in place and returns the same array, so the receiver needs at
 * least 15 bytes or this throws.
 */
fun ByteArray.toSyncData( calendar: Calendar):ByteArray{
    val year = calendar.get(Calendar.YEAR)
    // Calendar.MONTH counts from 0, so +1 gives 1..12.
    val month = calendar.get(Calendar.MONTH)+1
    val day = calendar.get(Calendar.DATE)
    val hour = calendar.get(Calendar.HOUR_OF_DAY)
    val min = calendar.get(Calendar.MINUTE)
    val sec = calendar.get(Calendar.SECOND)
    // The year is split into century and remainder, e.g. 2024 becomes 20 and 24.
    val highYear =year/100
    this[0] =(highYear).toByte()    // 年份高字节
    this[1] =(year - highYear*100).toByte()
    this[2] =(month).toByte()
    val month1 = this[2]
    this[3] =(day).toByte()
    val day1 = this[3]
    this[4] =(hour).toByte()
    val hour1 = this[4]
    this[5] =(min).toByte()
    val min1 = this[5]
    this[6] =(sec).toByte()
    val sec1 = this[6]
    this[7] =(20).toByte()
    this[8] =(99).toByte()
    this[9] =(month+1).toByte()
    this[10] =(day1)
    this[11] =(hour1)
    this[12] =(min1)
    this[13] =(sec1)
    this[14] =(month1)
    return this
}

// 测试指令返回是否成功
fun ByteArray.isFactoryTestCommandPass():Boolean{
    // A reply passes only when its first four bytes match, and a reply shorter than four bytes
    // throws.
    return this[0] == 0xBB.toByte() && this[1] == 0xDD.toByte()
            && this[2]== 0xD1.toByte() && this[3] == 0x01.toByte()

}
// 同步时间指令返回是否成功
fun ByteArray.isSyncTimeCommandPass():Boolean{
    return this[0] == 0xBB.toByte() && this[1] == 0xDD.toByte()
            && this[2]== 0xE4.toByte() && this[3] == 0x01.toByte()

}
