/*
 * Holds one model's detailed record with nested FormulaListData and SolventEncoding lists. Every
 * field, the lists included, may stay null.
 */
package com.vo.data

data class SmokeBombModelDetailedVo(
    var id: Int? = null,
    var typeName: String? = null,
    var modelName: String? = null,
    var brandName: String? = null,
    var formulaList: List<FormulaListData>? = null,
    var solventEncoding: List<SolventEncoding>? = null,
    var capacity: String? = null,
    var maxFrequency: String? = null,
    var reportEnclosure: String? = null,
)
