package com.zaltafen.smoke.common.utils

import android.util.Log

/**
 * Logs through android.util.Log once init(true) has run; while off, nothing is logged.
 */
object KLog {
    private const val TAG = "KLog"
    private var isShowLog = false

    fun init(isShowLog: Boolean) {
        this.isShowLog = isShowLog
    }

    fun v(msg: String) {
        if (isShowLog) Log.v(TAG, msg)
    }

    fun d(msg: String) = d(TAG, msg)

    fun d(tag: String, msg: String) {
        if (isShowLog) Log.d(tag, msg)
    }

    fun e(msg: String) {
        if (isShowLog) Log.e(TAG, msg)
    }
}
