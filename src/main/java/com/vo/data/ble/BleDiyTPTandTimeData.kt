/*
 * Mutable holder of diyTime, a list of Int TPT values and an isCustomMode flag.
 */
package com.vo.data.ble

data class BleDiyTPTandTimeData(
    var diyTime:Int = 0,
    var diyTPTList: MutableList<Int> = mutableListOf(),
    var isCustomMode: Boolean = false
)
