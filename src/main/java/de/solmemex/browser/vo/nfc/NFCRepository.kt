/*
 * Keeps one ISO 15693 (NfcV) session and sends raw block read and write frames through it. Callers
 * store the discovered Tag in tag and then call connect, which keeps the opened session in nfcV.
 * Every block method throws "Tag lost" while nfcV is null, so after close clears it, connect must
 * run again before any further block access.
 */
package de.solmemex.browser.vo.nfc

import android.app.Activity
import android.content.Context
import android.nfc.NfcAdapter
import android.nfc.Tag
import android.nfc.tech.NfcV
import android.util.Log
import dagger.hilt.android.qualifiers.ApplicationContext
import de.solmemex.browser.vo.NFCData
import de.solmemex.browser.vo.NFCOperate
import de.solmemex.browser.vo.utils.ToastUtils
import java.io.IOException
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Hilt keeps one instance, so tag and nfcV are shared by everything that injects this repository.
 */
@Singleton
class NFCRepository @Inject constructor(
    @ApplicationContext val context: Context
) {

    var nfcV: NfcV? = null
    var tag: Tag? = null

    private var currentMode: NFCData<NFCOperate>? = null

    /**
     * Looked up on first access from the application context and reused afterwards.
     */
    val nfcAdapter: NfcAdapter by lazy {
        NfcAdapter.getDefaultAdapter(context)
    }

    fun endReaderSession(activity: Activity) {
        nfcAdapter.disableReaderMode(activity)
    }

    @Throws(Exception::class)
    fun connect() {
        val nfcTag = tag
        if (nfcTag != null) {
            // A session already open on this tag is closed first, so connect starts from a closed
            // state; the new session then replaces nfcV.
            val nfcV = NfcV.get(nfcTag)
            if (nfcV.isConnected) {
                nfcV.close()
            }
            nfcV.connect()
            this.nfcV = nfcV
        } else {
            throw Exception("tag not exists")
        }
    }

    @Throws(IOException::class)
    fun close() {
        val nfcV = nfcV
        if (nfcV != null) {
            if (nfcV.isConnected) {
                nfcV.close()
            }
        }
        // Cleared even when the session was already closed, so the block methods report "Tag lost"
        // until the next connect.
        this.nfcV = null
    }

    fun readSingleBlock(block: Byte): ByteArray {
        val nfcV = nfcV
        if (nfcV != null) {
            val response = nfcV.transceive(
                byteArrayOf(
                    0x02, // flags : 高速模式
                    0x20, // command : 读取单个块
                    block // block number
                )
            )
            // The reply must hold the response flags byte plus four data bytes: [f, a, b, c, d]
            // returns [a, b, c, d], and any bytes past the fifth are dropped.
            if (response.size >= 5) {
                return response.copyOfRange(1, 5).apply {
                    Log.d("**** nfc ",  joinToString(separator = ",") { String.format("%02x", it) })
                }
            } else {
                throw Exception("Invalid read length")
            }
        } else {
            throw Exception("Tag lost")
        }
    }

    fun readMultipleBlock(start: Byte, end: Byte): ByteArray {
        val nfcV = nfcV
        if (nfcV != null) {
            val response = nfcV.transceive(
                byteArrayOf(
                    0x02, // flags : 高速模式
                    0x23, // command : 读取多个块
                    start, // start block number
                    end // end block number
                )
            )
            if (response.size >= 5) {
                // Everything after the first byte is returned, so a 9-byte reply yields 8 data
                // bytes; start and end are sent unchanged as the two bytes after the command.
                return response.copyOfRange(1, response.size).apply {
                    Log.d("**** nfc ",  hex(","))
                }
            } else {
                throw Exception("Invalid read length")
            }
        } else {
            throw Exception("Tag lost")
        }
    }

    @Throws(Exception::class)
    fun writeSingleBlock(block: Byte, data: ByteArray) {
        val nfcV = nfcV
        if (nfcV != null) {
            // Up to four bytes are appended after the block number, so four bytes make a 7-byte
            // frame; the reply is only logged, not checked.
            if (data.size > 4) {
                throw Exception("Invalid write length")
            }
            val resp = nfcV.transceive(
                byteArrayOf(0x02, // flags : 高速模式
                    0x21, // command : 写入单个块
                    block // block number
                )+ data
            )
            Log.d("**** writeSingleBlock",  resp.hex(","))
        } else {
            throw Exception("Tag lost")
        }
    }

    fun writeMultipleBlock(startBlockNumber: Byte, endBlockNumber: Byte, data: ByteArray) {
        val nfcV = nfcV
        if (nfcV != null) {
            // Data must be whole four-byte blocks, and an empty array passes because 0 % 4 is 0.
            // The block order check compares signed Bytes, so block 0x80 counts as -128.
            if (data.size % 4 != 0) {
                throw Exception("Invalid write length")
            }

            if (startBlockNumber > endBlockNumber) {
                throw Exception("Invalid write block")
            }

            val resp = nfcV.transceive(
                byteArrayOf(
                    0x02, // flags : 高速模式
                    0x24, // command : 写入多个块
                    startBlockNumber, // start block number
                    endBlockNumber
                )+ data
            )
            Log.d("**** writeSingleBlock",  resp.hex(","))
        } else {
            throw Exception("Tag lost")
        }
    }

    /**
     * Shows a short toast and returns false when NFC is switched off.
     */
    fun checkNFCEnabled(): Boolean {
        if (!nfcAdapter.isEnabled) {
            ToastUtils.showShort("NFC is closed")
            return false
        } else {
            return true
        }
    }

}

/**
 * Formats each byte as two lowercase hex digits, with negative bytes shown as their unsigned
 * value: [0x0a, -1] with "," gives "0a,ff".
 */
fun ByteArray.hex(separator : String = ""): String {
    return joinToString(separator){ String.format("%02x", it) }
}
