/*
 * Holds one heating mode record. Every field is nullable, mutable and defaults to null, so an
 * instance can start empty.
 */
package com.vo.data

data class SingleHeatingMode(
    var id: Int? = null,
    var supplierId: String? = null,
    var modeName: String? = null,
    var heatingType: String? = null,
    var heatingRemarks: String? = null,
    var temperature: String? = null,
    var status: Int? = null,
    var remarks: String? = null,
    var heatingPhoto: String? = null,
    var createTime: String? = null,
)
