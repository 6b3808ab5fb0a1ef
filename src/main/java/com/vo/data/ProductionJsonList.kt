/*
 * Pairs a smoke bomb number with a status; both default to null.
 */
package com.vo.data

data class ProductionJsonList(
    var smokeBombNumber: String? = null,
    var status: Int? = null
)
