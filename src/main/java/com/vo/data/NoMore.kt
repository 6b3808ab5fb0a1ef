/*
 * Load state holding one content string; data-class equality compares only that content.
 */
package com.vo.data

data class NoMore(val content: String) : LoadStatus()
