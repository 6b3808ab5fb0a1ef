/*
 * Carries one namePrefix string as its only value.
 */
package de.solmemex.browser.vo

data class Filter(
    val namePrefix:String
    )
