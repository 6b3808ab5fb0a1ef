package com.vo.data

data class Order(
    /**
     * 实际生产数量
     */
    val actualQuantity: Int,
    val batchQuantity: Int,
    /**
     * 工位
     */
    val deviceModelId: Int,
    val id: Int,
    /**
     * 1-900 1 未开始，100 一待审核，200 审核通过，900 审核驳回
     */
    val status: Int,
    val operationId: Int,
    val nameIdentification: String,
    val orderName: String,
    val orderNumber: String,
    val productionTime: String,
    val remarks: String
) {
    /**
     * Display form, e.g. orderName "A1" and orderNumber "007" give "A1-007".
     */
    override fun toString(): String {
        return "$orderName-$orderNumber"
    }

    // Orders are equal when their ids match
    override fun equals(other: Any?): Boolean {
        if (other === this) {
            return true
        }
        // A null or non-Order argument fails the safe cast and returns false.
        val order = other as? Order ?: return false
        return order.id == id
    }

    // Equal orders hash alike: by id, as equals compares
    override fun hashCode(): Int = id
}
