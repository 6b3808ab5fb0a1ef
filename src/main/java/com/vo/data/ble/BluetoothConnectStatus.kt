/*
 * Int connection states, declared const, unlike the plain vals in the BLE code objects.
 */
package com.vo.data.ble

object BluetoothConnectStatus {
    /**
     * This is the only negative state. The others run from 0 to 6.
     */
    const val STATE_DISCONNECTING_READY = -1
    const val STATE_DISCONNECTED = 0
    const val STATE_CONNECTING = 1
    const val STATE_CONNECTED = 2
    const val STATE_CONNECTED_READY = 3
    const val STATE_DISCONNECTING = 4
    const val STATE_CONNECT_FAILED = 5
    const val STATE_DISCONNECTED_REASON_LINK_LOSS = 6
}
