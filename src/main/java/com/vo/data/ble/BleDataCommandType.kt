/*
 * Integer codes for BLE commands, held as plain vals on a singleton object, so each read is a
 * property access rather than an inlined constant.
 */
package com.vo.data.ble

object BleDataCommandType {
    val toDiyModel = 0x00F1
    val toTPTModel = 0x00F2
    val toFireModel = 0x00F3
    val startTPTFire = 0x00F6
    val changeTPTValue = 0x00F7
    val changeDiyValue = 0x00F9
    val changeRgbValue = 0x00FA
    /**
     * These codes sit in a separate 0x00E1 to 0x00E6 block, apart from the 0x00F1 to 0x00FA codes
     * above.
     */
    val lockDevice = 0x00E1
    val unLockDevice = 0x00E2
    val sycnDeviceInfo = 0x00E3
    val sycnTime = 0x00E4
    val sycnCoaInfo = 0x00E5
    val queryOffLineData = 0x00E6
}
