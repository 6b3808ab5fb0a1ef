/*
 * Implementers build the raw bytes of one outgoing device command.
 */
package com.zaltafen.smoke.vo_ble20210525.ble.scan_device

interface Command {

    fun generateCommand(): ByteArray

}
