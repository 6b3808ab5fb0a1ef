/*
 * Represents a LoadStatus outcome that holds an integer status code.
 */
package com.vo.data

data class Success(
    val status: Int
) : LoadStatus() {

    override fun equals(other: Any?): Boolean {
        if (other is Success) {
            return status == other.status
        }
        return false
    }

    /**
     * Derived from status alone, so two Success values that equals treats as equal share a hash.
     */
    override fun hashCode(): Int {
        return status.hashCode()
    }
}
