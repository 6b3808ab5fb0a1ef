/*
 * WebView base class whose initPreferences turns on JavaScript and DOM storage, whatever url it is
 * given. Both methods are open, so subclasses can extend the setup or the launcher handling.
 */
package de.solmemex.browser.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.webkit.WebView

import de.solmemex.browser.R

open class NinjaWebView(context: Context, attrs: AttributeSet? = null) : WebView(context, attrs) {

    @SuppressLint("SetJavaScriptEnabled")
    open fun initPreferences(url: String?) {
        settings.javaScriptEnabled = true
        settings.domStorageEnabled = true
    }

    /**
     * Hides the launcher logo, if it is in this view's window.
     */
    open fun hideLogo() {
        rootView.findViewById<View>(R.id.layout_launcher)?.visibility = GONE
    }
}
