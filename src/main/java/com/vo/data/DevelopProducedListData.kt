/*
 * Carries one record of nine nullable, mutable fields and extends BaseModel.
 */
package com.vo.data

/**
 * Generated equals, hashCode and copy use only these nine constructor fields, not inherited state.
 */
data class DevelopProducedListData(var batchName:String?    = null,
                                   var cartridgeModel:String?    = null,
                                   var contentModel:String?    = null,
                                   var id:Int? = null,
                                   var number:String?    = null,
                                   var quantity:String?    = null,
                                   var status:Int?    = null,
                                   var type:Int?    = null,
                                   var orderType:Int?    = null): BaseModel() {
}
