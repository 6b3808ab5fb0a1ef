/*
 * Mutable formula entry whose fields are all nullable and default to null.
 */
package com.vo.data

data class FormulaListData(
    var id: Int? = null,
    var component: String? = null,
    var proportion: Double? = null,
    var status: Int? = null,
    var encoding: String? = null
)
