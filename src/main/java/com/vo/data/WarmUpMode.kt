package com.vo.data

/**
 * Temperature and warmUpTimes are Strings and may be null, so parse before numeric use.
 */
data class WarmUpMode(  //预热
    var id: Int? = null,
    var supplierId: String? = null,  //供应商ID
    var warmUpName: String? = null,  //预热模式名称
    var temperature: String? = null,  //温度，单位摄氏度（℃）
    var warmUpTimes: String? = null,  //预热次数
    var warmUpPhoto: String? = null,  //预热图片
    var status: Int? = null,  //0为禁用，1为激活
    var remarks: String? = null,  //备注
    var createTime: String? = null,
)
