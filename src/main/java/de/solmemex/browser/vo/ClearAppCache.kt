/*
 * Holds a list of type strings in its single type field.
 */
package de.solmemex.browser.vo

data class ClearAppCache (

    val type:List<String>

)
