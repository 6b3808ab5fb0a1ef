/*
 * One log row: position, color code, channel and action label, and message text.
 */
package com.zaltafen.smoke.common.utils

data class LogLive(
    var index: Int? = 0,
    var actionStatus: Int? = 0,
    var channel: String,
    var msg: String? = ""
)
