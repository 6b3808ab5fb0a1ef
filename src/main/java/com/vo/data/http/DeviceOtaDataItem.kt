/*
 * Immutable record of eleven required values with no defaults, so every constructor call must pass
 * all of them.
 */
package com.vo.data.http

data class DeviceOtaDataItem(
    val createTime: String,
    val file: String,
    val fileName: String,
    val firmwareName: String,
    val hardware: String,
    val id: Int,
    val nameIdentification: String,
    val otaIdentification: Int,
    val upgradeOrNot: Int,
    val upgradeType: Int,
    val versionNo: String
)
