package com.vo.data

/**
 * Every field is a non-null String, counts included, so numbers must be parsed before arithmetic.
 */
data class QrCodeDataByBatchId(
    val batchNumber: String,          // 批次号
    val createTime: String,           // 创建时间
    val currentBoxes: String,         // 当前箱数
    val modelName: String,            // 型号名称
    val productionCount: String,      // 生产数量
    val productionMaxBoxes: String,   // 箱子最大数
    val productionQuantity: String,   // 已生产数
    val quantityPerBox: String,       // 每箱数量
    val total: String                 // 总数


)
