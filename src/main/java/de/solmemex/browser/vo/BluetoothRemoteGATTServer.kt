/*
 * Holds a connected flag together with the device it refers to.
 */
package de.solmemex.browser.vo

data class BluetoothRemoteGATTServer(

    val connected:Boolean,
    val device: BluetoothDevice
)
