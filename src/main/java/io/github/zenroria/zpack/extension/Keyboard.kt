/*
 * Helpers that set a window's soft-input mode and hide the soft keyboard from a fragment or
 * activity through the input method service.
 */
package io.github.zenroria.zpack.extension

import android.content.Context
import android.view.Window
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment

fun Window.adjustKeyboard(isVisible: Boolean = false) {
    // The state flag is ORed with the resize flag, so the window resizes for the keyboard whether
    // it is shown or hidden.
    setSoftInputMode(if (isVisible) {
        WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE
    } else {
        WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
    } or WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
}

fun Fragment.dismissKeyboard() = getContext()
    ?.let { it.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager }
    ?.hideSoftInputFromWindow(view?.rootView?.windowToken, 0)

fun AppCompatActivity.dismissKeyboard() = (
        getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        ).hideSoftInputFromWindow(window?.decorView?.windowToken, 0)
