/*
 * Mutable record where only smokeRecordDetailedVo is required; the rest default to zero, three of
 * them as the string "0".
 */
package com.vo.data.http

data class ProductionCartiadgeInfo(
    var batchQuantity: String? = "0",
    var smokeRecordDetailedVo: SmokeRecordDetailedVo,
    var time: String? = "0",
    var userId: String? = "0",
    var maxResistance: Int? = 0,
    var minResistance: Int? = 0,
)
