/*
 * Groups five optional detail objects into one record, plus a separate viewType.
 */
package com.vo.data

data class DevelopProducedListDataDetails(var batchNumberlDetailedVo: BatchNumberlDetailedVo? = null,
                                          var testSmokeBombModel: TestSmokeBombModel? = null,
                                          var smokeBombModelDetailedVo: SmokeBombModelDetailedVo? = null,
                                          var heatingModeDetailVo: HeatingModeDetailVo? = null,
                                          var productionQuantityVo: ProductionQuantityVo? = null) {
    /**
     * Declared in the body, so equals, hashCode, copy and toString ignore it; defaults to 0.
     */
    var viewType:Int = 0
}
