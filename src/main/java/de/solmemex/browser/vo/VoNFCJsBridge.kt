/*
 * Accepts JSON messages for NFC tag work from page JavaScript and forwards each one to the shared
 * view model's bridgeCommand as a pair of the incoming type string and the decoded NFCData.
 * postMessage decodes once with the raw NFCData class to read type. For session and block
 * commands, it then decodes again with a TypeToken so that data gets the matching payload class.
 */
package de.solmemex.browser.vo

import android.util.Log
import android.webkit.JavascriptInterface

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class VoNFCJsBridge(val viewModel: VoBleJsBridgeViewModel) {
    val gson = Gson()

    /**
     * The WebView invokes this method on a background thread. A type with no branch is ignored,
     * and a decode error is not caught here.
     */
    @JavascriptInterface
    fun postMessage(messages: String) {
        Log.e("***  NFC ", "  postMessage -->> $messages ")
        val data = gson.fromJson(messages, NFCData::class.java)
        when (data.type) {
            "beginReaderSession" -> {
                val beginReaderSessionType = object : TypeToken<NFCData<NFCOperate>>() {}.type
                val beginReaderSession: NFCData<NFCOperate> =
                    gson.fromJson(messages, beginReaderSessionType)
                viewModel.bridgeCommand.postValue("beginReaderSession" to beginReaderSession)
            }
            "endReaderSession" -> {
                val endReaderSessionType = object : TypeToken<NFCData<NFCOperate>>() {}.type
                val endReaderSession: NFCData<NFCOperate> =
                    gson.fromJson(messages, endReaderSessionType)
                viewModel.bridgeCommand.postValue("endReaderSession" to endReaderSession)
            }
            "readSingleBlock" -> {
                // Single and multiple reads share the NFCReadBlock payload, just as both writes
                // share NFCWriteBlock; only the posted key tells each pair apart.
                val readSingleBlockType = object : TypeToken<NFCData<NFCReadBlock>>() {}.type
                val readSingleBlock: NFCData<NFCReadBlock> =
                    gson.fromJson(messages, readSingleBlockType)
                viewModel.bridgeCommand.postValue("readSingleBlock" to readSingleBlock)
            }
            "readMultipleBlock" -> {
                val readMultipleBlockType = object : TypeToken<NFCData<NFCReadBlock>>() {}.type
                val readMultipleBlock: NFCData<NFCReadBlock> =
                    gson.fromJson(messages, readMultipleBlockType)
                viewModel.bridgeCommand.postValue("readMultipleBlock" to readMultipleBlock)
            }
            "writeSingleBlock" -> {
                val writeSingleBlockType = object : TypeToken<NFCData<NFCWriteBlock>>() {}.type
                val writeSingleBlock: NFCData<NFCWriteBlock> =
                    gson.fromJson(messages, writeSingleBlockType)
                viewModel.bridgeCommand.postValue("writeSingleBlock" to writeSingleBlock)
            }
            "writeMultipleBlock" -> {
                val writeMultipleBlockType = object : TypeToken<NFCData<NFCWriteBlock>>() {}.type
                val writeMultipleBlock: NFCData<NFCWriteBlock> =
                    gson.fromJson(messages, writeMultipleBlockType)
                viewModel.bridgeCommand.postValue("writeMultipleBlock" to writeMultipleBlock)
            }
            "connect" -> {
                // connect and close reuse the first, untyped decode, so data here has no concrete
                // payload class.
                viewModel.bridgeCommand.postValue("connect" to data)
                Log.d("***  NFC ", "connect")
            }
            "close" -> {
                viewModel.bridgeCommand.postValue("close" to data)
                Log.d("***  NFC ", "close")
            }
        }
    }
}
