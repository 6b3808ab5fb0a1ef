/*
 * Extension members that read screen, lock, power and system bar facts afresh on each access from
 * system services, resources or the theme; the bar height lookups return null instead of throwing
 * when the platform dimension cannot be read.
 */
package io.github.zenroria.zpack.extension

import android.app.KeyguardManager
import android.content.Context
import android.os.PowerManager
import android.util.DisplayMetrics
import android.view.WindowManager
import androidx.fragment.app.FragmentActivity

val Context.hasSoftNavigationKeys: Boolean
    get() {
        val realDisplayMetrics = DisplayMetrics()
        val metrics = DisplayMetrics()
        (getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay.run {
            getRealMetrics(realDisplayMetrics)
            getMetrics(metrics)
        }
        // Real metrics cover the whole display while getMetrics leaves out system decorations, so
        // a real height of 1920 against 1794 yields true.
        return realDisplayMetrics.widthPixels > metrics.widthPixels
                || realDisplayMetrics.heightPixels > metrics.heightPixels
    }

fun Context.isDeviceLocked(): Boolean {
    return if (atLeastLollipopMR1()) {
        (getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager).isDeviceLocked
    } else {
        (getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager).isKeyguardLocked
    }
}

val Context.displayWidth get() = resources.displayMetrics.widthPixels

val Context.displayHeight get() = resources.displayMetrics.heightPixels

val Context.statusBarHeight: Int?
    get() = try {
        resources.getDimensionPixelSize(
            resources.getIdentifier("status_bar_height", "dimen", "android")
        )
    } catch (e: Throwable) {
        // Any failure in the lookup, including a missing resource, yields null rather than an
        // exception.
        null
    }

val Context.navigationBarHeight: Int?
    get() = try {
        resources.getDimensionPixelSize(
            resources.getIdentifier("navigation_bar_height", "dimen", "android")
        )
    } catch (e: Throwable) {
        null
    }

val FragmentActivity.actionBarHeight: Int
    get() {
        val attrs = intArrayOf(android.R.attr.actionBarSize)
        val ta = theme.obtainStyledAttributes(attrs)
        // Yields 0 if the theme lacks the attribute; recycle runs only after the read.
        return ta.getDimension(0, 0f).toInt().also { ta.recycle() }
    }

fun Context.isScreenOn() = (getSystemService(Context.POWER_SERVICE) as PowerManager).isInteractive
