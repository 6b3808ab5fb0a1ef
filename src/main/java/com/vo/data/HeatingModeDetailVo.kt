/*
 * Holds three nullable lists of heating modes, each null until set.
 */
package com.vo.data

data class HeatingModeDetailVo(
    var warmUpMode: List<WarmUpMode>? = null,
    var curveHeatingMode: List<CurveHeatingMode>? = null,
    var singleHeatingMode: List<SingleHeatingMode>? = null
)
