/*
 * Declares the same three events as VoProductionNotifyCallback's abstract hooks, as an interface
 * for a listener.
 */
package com.zaltafen.smoke.vo_ble20210525.ble.production

interface VoProductionNotifyFoGattManageCallBack {


    fun onCartomizerIdStart(id: String, state: Int, index: Int)

    fun onCartomizerIdStop(size: Int)

    fun onState(type: Byte, isSuccess: Boolean, data: ByteArray)


}
