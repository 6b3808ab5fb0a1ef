/*
 * Advertisement details for one device; only rssi is required and mutable.
 */
package de.solmemex.browser.vo

data class AdData(

    var rssi : Int ,

    val appearance :String = "",
    val manufacturerData:String = "",
    val serviceData:String = "",
    val internalUUID:String = "",
)
