/*
 * Holds one solvent entry. Every field, isDelete and proportion included, is nullable and defaults
 * to null.
 */
package com.vo.data

data class SolventEncoding(
    var id: Int? = null,
    var solventName: String? = null,
    var encoding: String? = null,
    var isDelete: String? = null,
    var remarks: String? = null,
    var proportion: String? = null,
    var createTime: String? = null,
)
