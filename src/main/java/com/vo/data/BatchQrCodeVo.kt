/*
 * An immutable QR code record tied to a batch, with every field required.
 */
package com.vo.data

data class BatchQrCodeVo(
    val code: String,
    val id: String,
    val number: String,
    val quantityPerBox: String,
    val serialNumber: String,
    val batchId: String
)
