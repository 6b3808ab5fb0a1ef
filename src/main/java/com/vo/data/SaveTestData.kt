/*
 * Bundles a device's test readings and versions as read-only nullable strings; each field has a
 * default, so callers may omit any of them.
 */
package com.vo.data

data class SaveTestData(
    val deviceNumber: String? = "",
    val duration: String? = "",
    val firmwareVersion: String? = "",
    val heatingTemperature: String? = "",
    val heatingType: String? = "",
    val resistance: String? = "",
    val smokeRecordNumber: String? = "",
    val softwareVersion: String? = "",
    val warmUpTemperature: String? = "",
    val warmUpTimes: String? = "",
)
