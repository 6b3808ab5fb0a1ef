/*
 * Listener interface through which SingBluetooth reports connection lifecycle stages and failure
 * messages.
 */
package com.vo.wax_ota_sdk.waxota.ble

interface BleConnectStateCallBack{



    fun onConnected()

    fun onConnectIng()

    fun onDisconnecting()

    fun onDisconnected()


    fun onConnectReady()

    fun onConnectFail(e:String)
}
