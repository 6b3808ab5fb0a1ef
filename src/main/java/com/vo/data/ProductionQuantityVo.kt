/*
 * Holds batch, normal and abnormal quantities as nullable strings defaulting to "0".
 */
package com.vo.data

data class ProductionQuantityVo(
    var batchQuantity: String? = "0",
    var normalQuantity: String? = "0",
    var abnormalQuantity: String? = "0",
    )
