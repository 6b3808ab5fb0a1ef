package de.solmemex.browser.vo

 /**
  * Generic envelope pairing a type string and payload with a callback ID.
  */
 data class BluetoothBean<T>(
    val type:String,
    val data:T,
    val callbackID: String
)
