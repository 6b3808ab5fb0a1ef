package io.github.zenroria.zpack.extension.view

import android.os.SystemClock
import android.view.View
import android.widget.TextView
import androidx.annotation.StringRes

/**
 * Runs action on a click, but ignores clicks that come within 500 ms of the last one it ran.
 */
fun View.onSingleClick(action: () -> Unit) {
    var lastClickTime = 0L
    setOnClickListener {
        val now = SystemClock.elapsedRealtime()
        if (now - lastClickTime >= 500L) {
            lastClickTime = now
            action()
        }
    }
}

fun View.visible() {
    visibility = View.VISIBLE
}

fun TextView.withTextRes(@StringRes textRes: Int) = setText(textRes)
