/*
 * Mutable query object whose five fields all start null and can be set individually.
 */
package com.vo.data.http

data class DevelopProducedQuery(
    var id: Int? = null,
    var userId: Int?= null,
    var oilNumber: String? = null,
    var number: String?= null,
    var status: Int?= null,
)
