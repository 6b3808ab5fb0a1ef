/*
 * Holds one test model's atomizer and heating-wire specs in mutable fields that all default to
 * null, so a record can be built with any subset set.
 */
package com.vo.data

/**
 * Equality and copy cover every field, id included; status holds "0" or "1" as a String, unlike
 * the Int status in WarmUpMode.
 */
data class TestSmokeBombModel(
    var id: Int? = null,
    var modelName: String? = null,  //机型
    var atomizingWireId: String? = null,  //雾化丝型号
    var heatingWireMaterial: String? = null,  //发热丝材质
    var heatingWireSize: String? = null,  //发热丝尺寸
    var heatingWirePorosity: String? = null,  //发热丝孔隙率
    var oilInlet: String? = null,  //进油
    var resistance: String? = null,  //电阻
    var remarks: String? = null,  //备注
    var cottonBag: String? = null,  //供油棉袋
    var status: String? = null,  //0,禁用，1,启用
    var createTime: String? = null,
)
