/*
 * Immutable pair of required integer counts, actualQuantity and batchQuantity.
 */
package com.vo.data.http

data class UploadResponse(
    val actualQuantity: Int,
    val batchQuantity: Int
)
