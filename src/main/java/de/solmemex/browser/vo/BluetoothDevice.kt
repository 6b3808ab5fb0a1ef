/*
 * Device record; adData defaults to AdData(0) and gatt to null.
 */
package de.solmemex.browser.vo

data class BluetoothDevice (

    val id:String,
    val name:String,
    val adData: AdData = AdData(0),
    val gatt:BluetoothRemoteGATTServer ?=null
)
