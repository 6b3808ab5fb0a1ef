package de.solmemex.browser.vo

/**
 * The address the web page asks to open outside the app.
 */
data class openUrl(
    val url: String
)
