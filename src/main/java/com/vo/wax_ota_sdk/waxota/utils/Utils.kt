package com.vo.wax_ota_sdk.waxota.utils

import android.content.Context

/**
 * Holds the application context for the OTA code. init must run before getContext.
 */
object Utils {
    private lateinit var context: Context

    fun init(context: Context) {
        this.context = context.applicationContext
    }

    fun getContext(): Context = context
}
