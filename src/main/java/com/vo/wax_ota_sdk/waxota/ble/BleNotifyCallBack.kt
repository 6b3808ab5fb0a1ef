/*
 * Listener for one notify channel: incoming bytes, failure text, and confirmation that it was
 * registered.
 */
package com.vo.wax_ota_sdk.waxota.ble

interface BleNotifyCallBack {

    fun onData(data: ByteArray?)

    fun onFial(e: String)

    fun onSucceed()

}
