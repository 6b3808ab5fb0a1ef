package de.solmemex.browser.browser

import android.webkit.WebViewClient

import de.solmemex.browser.view.NinjaWebView

/**
 * Open WebViewClient subclass with no overrides, so every WebViewClient default applies.
 */
open class NinjaWebViewClient(ninjaWebView: NinjaWebView) : WebViewClient()
