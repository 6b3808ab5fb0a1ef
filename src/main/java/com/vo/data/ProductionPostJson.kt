/*
 * Batch number plus a list of per-item statuses, both nullable and null by default.
 */
package com.vo.data

data class ProductionPostJson(
    var batchNumber: String? = null,
    var smokeBombStatus: List<ProductionJsonList>? = null
)
