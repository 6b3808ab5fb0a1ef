/*
 * Carries one cartomizer event: start flag, ID, state and index.
 */
package com.zaltafen.smoke.vo_ble20210525.ble.production

data class CartomizerData(val isStart: Boolean, val cartomizerID: String, val state: Int, val index: Int)
