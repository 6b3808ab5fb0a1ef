/*
 * Immutable value of eleven fields: id, otaIdentification, upgradeOrNot and upgradeType are Int,
 * the others String.
 */
package de.solmemex.browser.vo

data class OtaInfo(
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
