package com.zaltafen.smoke.vo_ble20210525.utils

/**
 *@describe 存储十段火况 拖尾 时间
 *DIY(烟叶用料,品质)
 */
data class BleDiyTPTandTimeData(
        var diyTime:Int =  0, //烟叶用料
        var diyTPTList:MutableList<Int> = mutableListOf(),//烟叶品质
        var isCustomMode:Boolean = false

)
