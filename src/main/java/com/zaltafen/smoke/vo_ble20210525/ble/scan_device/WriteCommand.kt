/*
 * Builds one framed write packet for the device. Callers add switch and encoded entries, then
 * generateCommand lays them out: header AA DD, total length, control type, an optional entry count
 * with code/length pairs, every payload in call order, a checksum, and trailer FA AF.
 */
package com.zaltafen.smoke.vo_ble20210525.ble.scan_device

import java.nio.ByteBuffer

class WriteCommand private constructor(
    val controlType: Byte
):Command{
    private val sendCommands=ArrayList<ByteArray>()

    private val encodeNumberCommands = ArrayList<InternalEncodeCommand>()

    /**
     * Starts at 7 for the fixed bytes: two header bytes, length, control type, checksum and two
     * trailer bytes.
     */
    private var controlPackageSize:Int=7

    fun addSwitchCommand(data:ByteArray):WriteCommand{
        controlPackageSize++
        sendCommands.add(data)
        return this
    }
    fun addEncodeCommands(encode:Byte,data:ByteArray):WriteCommand{
        encodeNumberCommands.add(InternalEncodeCommand(encode,data))
        // For example, a 2-byte payload adds 4: one code byte, one length byte and the two data
        // bytes.
        controlPackageSize+=data.size+2 // 代表 一个单位表示位置 加后面一个有效位表示 要给size
        sendCommands.add(data)
        return this
    }
    override fun generateCommand(): ByteArray {
        if (encodeNumberCommands.isNotEmpty()){
            // This is the byte for the entry count, written only when encoded entries exist.
            controlPackageSize++
        }
        return ByteBuffer.allocate(controlPackageSize).apply {
            put(0xAA.toByte())
            put(0xDD.toByte())
            put(controlPackageSize.toByte())
            put(controlType)
            if (encodeNumberCommands.isNotEmpty()){
                put(encodeNumberCommands.size.toByte())
            }
            encodeNumberCommands.forEach {
                put(it.encode)
                put(it.data.size.toByte())
            }
            sendCommands.forEach {
                put(it)
            }
            // The backing array still holds zeros past the current position, so the checksum
            // covers everything written so far, header included.
            val array = this.array()
            put(array.checkSum())
            put(0xFA.toByte())
            put(0xAF.toByte())
        }.array()
    }
    companion object{
        fun createCommand(type:Byte):WriteCommand{
            return WriteCommand(type)
        }
    }
    class InternalEncodeCommand(val encode:Byte,val data:ByteArray)
}

/**
 * Adds the bytes with wraparound and keeps the low 8 bits, e.g. 0xAA + 0xDD = 0x187 gives 0x87.
 */
fun ByteArray.checkSum():Byte{
    var sum:Byte =0
    this.forEach {
        sum =(sum + it).toByte()
    }
    return sum
}
