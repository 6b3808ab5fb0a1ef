/*
 * Extension functions on Context that read network state from system services on every call,
 * keeping no state; a null result means the state could not be read, not that it is off.
 */
package io.github.zenroria.zpack.extension

import android.content.Context
import android.net.ConnectivityManager
import android.net.wifi.WifiManager
import android.telephony.TelephonyManager
import android.util.Log

fun Context.isConnected(): Boolean? {
    if (atLeastQ()) {
        Log.d(
            Context::class.java.simpleName,
            "This function is deprecated in Q, please use NetworkCallback\nSee: https://developer.android.com/reference/android/net/NetworkInfo.html"
        )
    }
    val manager = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    Log.w(Context::class.java.simpleName, "Please use `ConnectivityManagerCompat` instead")
    // Null if no network is active; true even while a connection is still being set up.
    return manager
        .activeNetworkInfo
        ?.isConnectedOrConnecting
}

fun Context.isMobileDataEnabled(): Boolean? =
    if (atLeastOreo()) {
        (getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager)
            .isDataEnabled
    } else {
        null
    }

val Context.isWifiEnabled get() = (applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager).isWifiEnabled
