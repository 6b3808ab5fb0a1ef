/*
 * A mutable holder for batch details. Every field is nullable and defaults to null, so an empty
 * instance is valid. Counts such as batchQuantity are kept as strings.
 */
package com.vo.data

data class BatchNumberlDetailedVo(
        var id: Int? = null,
        var batchName: String? = null,
        var testSmokeBombModelName: String? = null,
        var smokeBombModelName: String? = null,
        var batchQuantity: String? = null,
        var number: String? = null,
        var createTime: String? = null,
        var productionCount: String? = null,
        var currentBoxes: String? = null,
        var quantityPerBox: String? = null,
        var productionMaxBoxes: String? = null,
)
