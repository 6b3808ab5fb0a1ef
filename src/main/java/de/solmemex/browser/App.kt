/*
 * Sets up process-wide state when the app starts: it stores itself as a static context, then
 * initializes two toast helpers and KLog.
 */
package de.solmemex.browser

import android.app.Application
import android.content.Context

import com.zaltafen.smoke.common.utils.KLog

import dagger.hilt.android.HiltAndroidApp

import de.solmemex.browser.vo.utils.ToastUtils

@HiltAndroidApp
class App : Hilt_App() {
    override fun onCreate() {
        super.onCreate()
        // mContext stays null until this runs, so any reader must handle null.
        mContext = this
        ToastUtils.init(this)
        com.zaltafen.smoke.common.utils.ToastUtils.init(this)
        KLog.init(true)
    }

    companion object {
        @JvmStatic
        var mContext: Context? = null
    }
}
