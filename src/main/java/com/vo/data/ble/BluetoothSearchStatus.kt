package com.vo.data.ble

/**
 * Three const Int scan states, numbered 0 to 2.
 */
object BluetoothSearchStatus {
    const val SEARCH = 0
    const val SEARCHING = 1
    const val NONE = 2
}
