package com.zaltafen.smoke.devkit.utils

import android.content.Context

object ViewUtils {
    /**
     * dp to px
     *
     * @param dpValue  单位  dp
     */
    fun dip2px(context: Context, dpValue: Float): Float {
        val scale = context.resources.displayMetrics.density
        // Rounded to the nearest whole pixel: 10dp at density 2.0 gives 20, 10.3dp gives 21.
        return (dpValue * scale + 0.5f).toInt().toFloat()
    }

    /**
     * px to dp
     */
    fun px2dip(context: Context, pxValue: Float): Int {
        val scale = context.resources.displayMetrics.density
        // Adding 0.5 before toInt rounds non-negative values to the nearest dp: 31px at density
        // 2.0 gives 15.5 + 0.5 = 16.
        return (pxValue / scale + 0.5f).toInt()
    }

    /**
     * px to sp
     */
    fun px2sp(context: Context, pxValue: Float): Int {
        // scaledDensity includes the user's font size setting, unlike density.
        val fontScale = context.resources.displayMetrics.scaledDensity
        return (pxValue / fontScale + 0.5f).toInt()
    }

    /**
     * sp to px
     */
    fun sp2px(context: Context, spValue: Float): Int {
        val fontScale = context.resources.displayMetrics.scaledDensity
        return (spValue * fontScale + 0.5f).toInt()
    }
}
